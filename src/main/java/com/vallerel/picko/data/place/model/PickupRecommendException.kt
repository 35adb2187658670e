package com.vallerel.picko.data.place.model

/**
 * 픽업 지점 추천을 서버에서 받지 못했음을 나타내는 예외.
 */
class PickupRecommendException(cause: Throwable) : Exception("픽업 지점 추천 실패", cause)
