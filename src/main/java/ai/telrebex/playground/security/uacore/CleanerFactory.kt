package ai.telrebex.playground.security.uacore

/**
 * Registers a cleanup task that runs when value becomes unreachable or when the handle is cleaned.
 */
interface CleanerFactory {
    fun createCleanable(value: Any, cleanUpTask: Runnable): CleanableHandle
}
