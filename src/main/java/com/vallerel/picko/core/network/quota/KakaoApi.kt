package com.vallerel.picko.core.network.quota

/**
 * 한도를 세는 카카오 API. 이름은 DataStore 키("kakao_quota_" + name)에 들어가므로 바꾸지 않는다.
 */
enum class KakaoApi(val dailyLimit: Int) {
    LocalKeywordSearch(100),
    CarDirections(100),
}
