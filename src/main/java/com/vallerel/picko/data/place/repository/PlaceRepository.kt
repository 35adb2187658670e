package com.vallerel.picko.data.place.repository

import com.vallerel.picko.core.common.model.Coordinate

/**
 * 말한 장소 이름으로 목적지를 찾는다.
 */
interface PlaceRepository {
    /**
     * [origin] 근처에서 [query] 에 맞는 첫 장소의 좌표. 찾지 못하면 null.
     * 카카오 한도가 다 찼으면 [com.vallerel.picko.data.place.model.KakaoQuotaExceededException] 을 던진다.
     */
    suspend fun findDestination(query: String, origin: Coordinate): Coordinate?
}
