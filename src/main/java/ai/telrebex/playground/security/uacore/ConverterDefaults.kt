package ai.telrebex.playground.security.uacore

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

// Map handles to objects
internal class ConverterDefaults {
    private val handles = ConcurrentHashMap<Long, Any>()
    private val counter = AtomicLong(0)

    /**
     * Handles start at 0 and only grow. The atomic counter gives concurrent adds distinct handles.
     */
    fun add(obj: Any) = counter.getAndAdd(1).also {
        handles.put(it, obj)
    }

    /**
     * An unknown handle throws UniffiException instead of returning null.
     */
    fun get(handle: Long) = handles.get(handle) ?: throw UniffiException("UniffiHandleMap.get: Invalid handle")
}
