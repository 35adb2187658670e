/*
 * JNA callback receiving callback data and an F32 result struct by value.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiForeignFutureCompleteF32: com.sun.jna.Callback {
    fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructF32.UniffiByValue,)
}
