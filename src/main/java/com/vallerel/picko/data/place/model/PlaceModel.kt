package com.vallerel.picko.data.place.model

import com.vallerel.picko.core.common.model.Coordinate

/**
 * 픽업 후보 지점. [distanceKm]·[durationMinutes] 는 차량에서 이 지점까지의 거리와 시간이다.
 */
data class PlaceModel(
    val id: String,
    val name: String,
    val coordinate: Coordinate,
    val distanceKm: Double,
    val durationMinutes: Int,
)
