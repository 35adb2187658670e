@file:JvmName("ErrorTypeKt")

package ai.telrebex.playground.stt.constant

/**
 * safely convert an enum ErrorType with valueOf.
 */
fun String.toErrorType(): ErrorType =
    runCatching {
        // Case-insensitive, e.g. "timeout" gives TIMEOUT; any unmatched name gives UNKNOWN.
        ErrorType.valueOf(this.uppercase())
    }.getOrDefault(ErrorType.UNKNOWN)
