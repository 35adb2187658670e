/*
 * Suspending contract for storing, retrieving and deleting byte arrays under string keys. The
 * empty companion lets extensions attach to the type.
 */
package ai.telrebex.playground.security.uacore

interface SecureStorageService {
  
    suspend fun store(key: String, value: ByteArray)
    suspend fun retrieve(key: String): ByteArray
    suspend fun delete(key: String)

    companion object Companion
}
