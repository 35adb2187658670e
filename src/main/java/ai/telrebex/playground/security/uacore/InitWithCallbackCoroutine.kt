/*
 * Runs create, completes the first flag even on failure, then passes the result to callback.
 */
package ai.telrebex.playground.security.uacore

internal suspend fun initWithCallback(
    settings: InitSettings,
    callback: (Result<Unit>) -> Unit,
) {
    val result = UniversalAccessAccessory.create(settings)
    UniversalAccessAccessory.flags.first.complete()
    callback(result)
}
