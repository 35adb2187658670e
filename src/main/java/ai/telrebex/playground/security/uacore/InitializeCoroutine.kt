/*
 * Waits for the first and second flags, then initializes, then completes the third flag even on
 * failure before reporting the result.
 */
package ai.telrebex.playground.security.uacore

internal suspend fun initializeCoroutine(
    callback: (Result<Unit>) -> Unit
) {
    UniversalAccess.flags.first.await()
    UniversalAccess.flags.second.await()
    val result = UniversalAccess.initialize()
    UniversalAccess.flags.third.complete()
    callback(result)
}
