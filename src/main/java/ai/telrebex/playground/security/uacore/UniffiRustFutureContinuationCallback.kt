/*
 * Continuation the native side invokes with the caller's data and a poll result byte.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Callback

public fun interface UniffiRustFutureContinuationCallback : Callback {
    @Throws(UniffiException::class)
    public fun callback(`data`: Long, `pollResult`: Byte): Unit
}
