/*
 * Suspending key operations addressed by key id: create a pair, read the public key, sign and
 * verify.
 */
package ai.telrebex.playground.security.uacore

interface PublicKeyService {
    suspend fun generateKeyPair(keyId: String)
    suspend fun getPublicKey(keyId: String): ByteArray
    suspend fun sign(keyId: String, message: ByteArray): ByteArray
    suspend fun verify(keyId: String, message: ByteArray, signature: ByteArray)

    companion object
}
