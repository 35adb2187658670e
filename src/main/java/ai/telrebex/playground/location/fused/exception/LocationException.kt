package ai.telrebex.playground.location.fused.exception

import ai.telrebex.playground.location.fused.constant.ErrorCode

/**
 * General exception that may happen during communication with service
 */
class LocationException(
    val errorCode: ErrorCode,
) : Exception()
