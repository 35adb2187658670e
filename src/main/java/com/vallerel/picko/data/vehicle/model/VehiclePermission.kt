package com.vallerel.picko.data.vehicle.model

/**
 * 차량 위치를 읽는 데 쓰는 권한 이름.
 */
object VehiclePermission {
    /**
     * Android matches permission names as exact strings, so keep this value unchanged.
     */
    const val LOCATION = "telrebex.car.permission.FUSED_LOCATION"
}
