package com.vallerel.picko.data.vehicle.model

/**
 * 차량 위치를 얻지 못했을 때 — [reason] 으로 원인을 꺼내 쓴다.
 */
class VehicleLocationException(
    val reason: Reason,
    cause: Throwable? = null,
) : Exception(reason.name, cause) {

    /**
     * 차량 위치를 얻지 못한 원인.
     */
    enum class Reason { Unsupported, PermissionDenied, Unavailable }
}
