package com.vallerel.picko.data.pickuplink.model

/**
 * 탑승자에게 안내 문자를 발송하지 못했음을 나타내는 예외.
 */
class SmsNotSentException(
    detail: String
) : Exception("탑승자 문자 발송 실패: $detail")
