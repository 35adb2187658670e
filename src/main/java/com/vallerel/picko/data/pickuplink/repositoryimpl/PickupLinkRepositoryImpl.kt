/*
 * Holds file-private constants only: a 500 floor for HTTP server-error status codes, a
 * metres-per-kilometre factor, session-ending reason codes and fixed vehicle details.
 */
package com.vallerel.picko.data.pickuplink.repositoryimpl

private const val HTTP_SERVER_ERROR_MIN = 500

private const val METERS_PER_KM = 1000.0

/** 세션 종료 사유 코드. */
private const val ABANDON_REASON = "flow_abandoned"
private const val COMPLETE_REASON = "pickup_completed"
private const val CANCEL_REASON = "driver_canceled"
private const val SMS_FAILED_REASON = "sms_failed"

/** 임시로 고정된 차량 정보. */
private const val TEMPORARY_VEHICLE_MODEL = "현대 아반떼"
private const val TEMPORARY_VEHICLE_PLATE = "123가 4567"
