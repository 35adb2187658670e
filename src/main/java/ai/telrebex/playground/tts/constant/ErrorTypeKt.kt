/*
 * Maps error-name strings to ErrorType case-insensitively; "timeout" gives TIMEOUT, "foo" gives
 * UNKNOWN.
 */
@file:JvmName("ErrorTypeKt")

package ai.telrebex.playground.tts.constant

import java.util.Locale

fun String.toErrorType(): ErrorType {
    return try {
        ErrorType.valueOf(uppercase(Locale.ROOT))
    } catch (e: Throwable) {
        ErrorType.UNKNOWN
    }
}
