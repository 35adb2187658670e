package ai.telrebex.playground.security.uacore

/**
 * Called by the native side with the handle of a foreign future it no longer needs.
 */
internal interface UniffiForeignFutureFree: com.sun.jna.Callback {
    fun callback(`handle`: Long,)
}
