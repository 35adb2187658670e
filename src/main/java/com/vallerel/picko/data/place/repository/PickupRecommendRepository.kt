package com.vallerel.picko.data.place.repository

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.place.model.PlaceModel

/**
 * 차량 위치와 목적지로 픽업 지점을 추천받는다.
 */
interface PickupRecommendRepository {
    /**
     * 실패하면 [com.vallerel.picko.data.place.model.PickupRecommendException] 을 던진다.
     */
    suspend fun recommend(vehicle: Coordinate, destination: Coordinate): List<PlaceModel>
}
