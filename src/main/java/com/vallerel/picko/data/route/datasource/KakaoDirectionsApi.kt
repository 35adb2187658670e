package com.vallerel.picko.data.route.datasource

import com.vallerel.picko.data.route.dto.KakaoDirectionsDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 카카오모빌리티 길찾기 REST API. 호출 전 [com.vallerel.picko.core.network.quota.KakaoQuotaGuard] 를 거친다.
 */
interface KakaoDirectionsApi {

    /**
     * The path has no leading slash, so it resolves against the Retrofit base URL's path.
     */
    @GET("v1/directions")
    suspend fun directions(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
    ): KakaoDirectionsDto
}
