package ai.telrebex.playground.security.uacore

/**
 * A void result arrives as a by-value struct holding only the call status.
 */
internal interface UniffiForeignFutureCompleteVoid: com.sun.jna.Callback {
    fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructVoid.UniffiByValue,)
}
