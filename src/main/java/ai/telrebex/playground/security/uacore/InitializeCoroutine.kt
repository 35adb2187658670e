package ai.telrebex.playground.security.uacore

internal suspend fun initializeCoroutine(
    callback: (Result<String?>) -> Unit
) {
    // Waits for the first gate, opened after create, and then for the second.
    UniversalAccess.gates.first.await()
    UniversalAccess.gates.second.await()
    val result = UniversalAccess.initialize()
    // Opened whether initialize succeeded or failed, so token waiters never hang on error.
    UniversalAccess.gates.third.complete()
    callback(result)
}
