package ai.telrebex.playground.security.uacore

internal suspend fun tokenCoroutine(
    callback: (Result<Token>) -> Unit
) {
    // Suspends until initializeCoroutine opens the third gate, so no token is requested earlier.
    UniversalAccess.flags.third.await()
    val token = UniversalAccess.getToken()
    callback(token)
}
