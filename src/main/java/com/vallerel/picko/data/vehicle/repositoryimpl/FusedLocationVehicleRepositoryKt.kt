package com.vallerel.picko.data.vehicle.repositoryimpl

import ai.telrebex.playground.location.fused.model.LocationData
import com.vallerel.picko.data.vehicle.model.VehicleLocation

/**
 * SDK 의 [LocationData] 를 앱 모델 [VehicleLocation] 으로 변환한다.
 */
internal fun LocationData.toModel(): VehicleLocation = VehicleLocation(
    latitude,
    longitude,
    confidence,
    timestampMillis,
)
