package ai.telrebex.playground.security.uacore

import com.sun.jna.internal.Cleaner

/**
 * This implementation of CleanerFactory registers cleanup tasks with JNA's [Cleaner].
 */
class CleanerFactoryImpl : CleanerFactory {
    /**
     * A single JNA cleaner serves every cleanable made by this factory.
     */
    private val cleaner = Cleaner.getCleaner()

    override fun createCleanable(value: Any, cleanUpTask: Runnable): CleanableHandle =
        CleanableHandle(cleaner.register(value, cleanUpTask))
}
