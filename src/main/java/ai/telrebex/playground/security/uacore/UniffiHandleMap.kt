/*
 * Stores objects under increasing Long handles so that native code can refer to them by number.
 */
package ai.telrebex.playground.security.uacore

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

// Map handles to objects
internal class UniffiHandleMap<T : Any> {
    val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(0)

    /**
     * getAndAdd returns the old value, so handles run 0, 1, 2 and onward, and adding the same
     * object twice gives two different handles.
     */
    fun add(obj: T) = counter.getAndAdd(1).also {
        map.put(it, obj)
    }

    /**
     * An unknown handle throws UniffiException instead of returning null.
     */
    fun get(handle: Long) = map.get(handle) ?: throw UniffiException("UniffiHandleMap.get: Invalid handle")
}
