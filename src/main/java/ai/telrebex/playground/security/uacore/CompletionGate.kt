package ai.telrebex.playground.security.uacore

import kotlinx.coroutines.CompletableDeferred

/**
 * One-shot gate that completes at most once, and only after ready is set.
 */
class CompletionGate {
    @JvmField
    val completion = CompletableDeferred<Unit>()

    /**
     * Volatile so that a ready flag set on one thread is seen by complete and await on others.
     */
    @Volatile
    @JvmField
    var ready: Boolean = false

    fun complete() {
        // Does nothing unless ready is true; complete never sets ready itself.
        if (ready && !completion.isCompleted) {
            completion.complete(Unit)
        }
    }

    // Suspends only while the gate is armed; otherwise returns immediately.
    suspend fun await() {
        if (ready) {
            completion.await()
        }
    }
}
