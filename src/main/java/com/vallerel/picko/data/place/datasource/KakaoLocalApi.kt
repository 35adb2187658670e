package com.vallerel.picko.data.place.datasource

import com.vallerel.picko.data.place.dto.KakaoKeywordSearchDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 카카오 로컬 키워드 장소 검색 API. 호출 전 [com.vallerel.picko.core.network.quota.KakaoQuotaGuard] 를 거친다.
 */
interface KakaoLocalApi {

    /**
     * [x]·[y] (경도·위도) 에서 가까운 순으로 [query] 에 맞는 장소를 찾는다.
     */
    @GET("v2/local/search/keyword.json")
    suspend fun searchKeyword(
        @Query("query") query: String,
        @Query("x") x: String,
        @Query("y") y: String,
        @Query("sort") sort: String,
    ): KakaoKeywordSearchDto
}
