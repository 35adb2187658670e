/*
 * JNA structure holding a future handle and an optional free callback; UniffiByValue passes it by
 * value.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

/**
 * JNA maps fields in this order; reordering them breaks the native layout.
 */
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFuture(
    @JvmField
    internal var handle: Long = 0.toLong(),
    @JvmField
    internal var free: UniffiForeignFutureFree? = null,
) : Structure() {
    class UniffiByValue(
        handle: Long = 0.toLong(),
        free: UniffiForeignFutureFree? = null,
    ): UniffiForeignFuture(handle,free,), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiForeignFuture) {
        handle = other.handle
        free = other.free
   }

}
