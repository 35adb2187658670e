package ai.telrebex.playground.security.uacore

/**
 * A buffer result arrives as a by-value struct, together with the caller's callbackData.
 */
internal interface UniffiForeignFutureCompleteRustBuffer: com.sun.jna.Callback {
    fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructRustBuffer.UniffiByValue,)
}
