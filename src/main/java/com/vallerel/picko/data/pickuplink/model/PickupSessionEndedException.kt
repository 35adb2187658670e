package com.vallerel.picko.data.pickuplink.model

/**
 * 픽업 세션이 끝났음을 나타내는 예외.
 *
 * @param isCanceled 세션이 취소로 끝났는지 여부
 */
class PickupSessionEndedException(val isCanceled: Boolean) : Exception("픽업 세션이 끝났다")
