package com.vallerel.picko.data.pickuplink.model

/**
 * 피코 서버 오류를 나타내는 예외.
 * [code] 는 오류 코드이며, 없으면 null 이다.
 */
class PickoServerException(
    val code: Int? = null,
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
