package ai.telrebex.playground.security.uacore

import com.sun.jna.internal.Cleaner

/**
 * Wraps a JNA [Cleaner.Cleanable] so that it can be cleaned explicitly.
 */
public class CleanableHandle(public val cleanable: Cleaner.Cleanable) {
    /**
     * Cleaning explicitly releases the resource now instead of waiting for garbage collection.
     */
    public fun clean(): Unit {
        cleanable.clean()
    }
}
