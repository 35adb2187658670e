package com.vallerel.picko.core.network.quota

/**
 * 카카오 API 의 하루 호출 한도를 지키는 가드.
 */
interface KakaoQuotaGuard {
    /** 오늘 [api] 를 [count] 번 더 부를 여유가 있는지 본다. 호출 수는 쓰지 않는다. */
    suspend fun hasRoom(api: KakaoApi, count: Int = 1): Boolean

    /** 여유가 있으면 [count] 만큼 쓰고 true, 없으면 false 를 돌린다. */
    suspend fun tryConsume(api: KakaoApi, count: Int = 1): Boolean
}
