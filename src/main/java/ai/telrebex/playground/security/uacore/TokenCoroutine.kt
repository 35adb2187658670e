package ai.telrebex.playground.security.uacore

internal suspend fun tokenCoroutine(
    callback: (Result<Token>) -> Unit
) {
    // Suspends until initializeCoroutine opens the third gate, so no token is requested earlier,
    // and until a setEnvironment called before it is applied.
    UniversalAccess.flags.third.await()
    UniversalAccess.flags.second.await()
    val token = UniversalAccess.getToken()
    callback(token)
}
