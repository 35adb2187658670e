/*
 * Runs UniversalAccess.create, then completes the first flag even on failure, then passes the
 * result to callback.
 */
package ai.telrebex.playground.security.uacore

internal suspend fun createAndNotify(
    settings: InitSettings,
    callback: (Result<Unit>) -> Unit
) {
    val result = UniversalAccess.create(settings)
    UniversalAccess.flags.first.complete()
    callback(result)
}
