package com.vallerel.picko.data.vehicle.model

/**
 * 차량 위치 한 점.
 */
data class VehicleLocation(
    val latitude: Double,
    val longitude: Double,
    /**
     * 정확도 추정치(m).
     */
    val accuracyMeters: Float?,
    /**
     * 위치 시각(ms).
     */
    val timestampMillis: Long,
)
