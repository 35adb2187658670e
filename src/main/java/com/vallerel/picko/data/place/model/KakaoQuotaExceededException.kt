package com.vallerel.picko.data.place.model

/**
 * 카카오 API 하루 한도에 닿아 호출하지 않았음을 나타내는 예외.
 */
class KakaoQuotaExceededException : Exception("카카오 API 하루 한도 초과")
