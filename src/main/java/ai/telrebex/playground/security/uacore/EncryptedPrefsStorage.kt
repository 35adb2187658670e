package ai.telrebex.playground.security.uacore

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Android implementation of SecureStorageService using EncryptedSharedPreferences.
 *
 * Values are stored as hex strings; keys are encrypted with AES-256-SIV and
 * values with AES-256-GCM under a master key.
 */
class EncryptedPrefsStorage(context: Context) : SecureStorageService {
    private val prefs: SharedPreferences

    init {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // The file name and both schemes must stay fixed, or earlier entries become unreadable.
        prefs = EncryptedSharedPreferences.create(
            context,
            "ua_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    override suspend fun store(key: String, value: ByteArray) {
        runCatching {
            // Hex doubles the size: 16 bytes are stored as 32 characters.
            prefs.edit { putString(key, value.toHex()) }
        }.onFailure {
            // Any failure, encryption included, becomes UaInsertionOperationFailed and the original
            // cause is dropped.
            throw UaInsertionOperationFailed()
        }
    }

    // A missing key is reported as a retrieve failure.
    override suspend fun retrieve(key: String): ByteArray {
        return runCatching {
            // An absent key or malformed hex throws here, so this never returns null.
            requireNotNull(prefs.getString(key, null)).hexToBytes()
        }.getOrElse {
            throw UaRetrievalOperationFailed()
        }
    }

    override suspend fun delete(key: String) {
        runCatching {
            // Removing a key that is not present does not fail.
            prefs.edit { remove(key) }
        }.onFailure {
            throw UaDeletionOperationFailed()
        }
    }
}
