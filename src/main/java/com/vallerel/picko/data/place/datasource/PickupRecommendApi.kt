package com.vallerel.picko.data.place.datasource

import com.vallerel.picko.data.place.dto.PickupRecommendDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 픽업 추천 API.
 */
interface PickupRecommendApi {

    /**
     * 차량·목적지 좌표로 픽업 지점 추천을 조회한다.
     */
    @GET("api/pickup/recommend")
    suspend fun recommend(
        @Query("vLat") vehicleLat: Double,
        @Query("vLng") vehicleLng: Double,
        @Query("dLat") destinationLat: Double,
        @Query("dLng") destinationLng: Double,
        @Query("limit") limit: Int
    ): PickupRecommendDto
}
