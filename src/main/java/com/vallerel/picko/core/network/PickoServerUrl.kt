package com.vallerel.picko.core.network

/**
 * 서버 주소(끝에 "/"). 시스템 속성 `picko.server.url` 로 바꾸며, 기본값은 이 기기에서 도는 서버다.
 * 피코 서버와 카카오 로컬·모빌리티 API 가 모두 이 주소를 쓴다.
 */
val pickoServerUrl: String
    get() = System.getProperty("picko.server.url") ?: "http://localhost:8080/"
