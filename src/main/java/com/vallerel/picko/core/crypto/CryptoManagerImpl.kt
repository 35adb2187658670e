/*
 * Encrypts strings with one AES-256-GCM key kept in the Android Keystore under a fixed alias. Each
 * ciphertext is bound to an AadContext as associated data, and the result is Base64 of the IV
 * followed by ciphertext and tag. The keystore loads lazily, and getOrCreateKey creates the key on
 * first need. If encryption fails, the key entry is deleted and a new key is tried once.
 * Decryption reports format problems as malformed input, and key or tag problems as auth failures.
 */
package com.vallerel.picko.core.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject
import timber.log.Timber

/**
 * Android Keystore 의 AES-GCM 키로 문자열을 암/복호화한다.
 * 결과는 IV 뒤에 ciphertext 를 붙여 Base64 로 인코딩한 값이다.
 */
class CryptoManagerImpl @Inject constructor() : CryptoManager {

    /**
     * AndroidKeyStore takes no stream, but load(null) must still run before any lookup; lazy does
     * it once per instance.
     */
    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
    }

    override fun encrypt(plaintext: String, aadContext: AadContext): String {
        return try {
            encryptWith(getOrCreateKey(), plaintext, aadContext)
        } catch (e: Exception) {
            Timber.w(e, "암호화 실패. 키를 다시 만들어 재시도한다")
            try {
                // After the reset, getOrCreateKey generates a new key, so anything encrypted under
                // the deleted key will only fail with DecryptionAuthFailedException.
                resetKey()
                encryptWith(getOrCreateKey(), plaintext, aadContext)
            } catch (e2: Exception) {
                // Only the second failure is thrown, wrapped; the first is just logged.
                throw EncryptionFailedException(e2)
            }
        }
    }

    override fun decrypt(ciphertext: String, aadContext: AadContext): String {
        val data = try {
            Base64.decode(ciphertext, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            throw DecryptionMalformedInputException(e)
        }

        // Needs more than 12 IV bytes plus 16 tag bytes, so input of 28 bytes or fewer is rejected
        // before touching the key.
        if (data.size <= IV_SIZE_BYTES + TAG_SIZE_BYTES) {
            throw DecryptionMalformedInputException()
        }

        // If no key exists, one is created here, and decryption then fails the tag check as an
        // auth error.
        val key = try {
            getOrCreateKey()
        } catch (e: Exception) {
            throw DecryptionAuthFailedException(e)
        }

        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The IV is read from the first 12 bytes, and the tag length is given in bits: 16 * 8
            // = 128.
            val spec = GCMParameterSpec(TAG_SIZE_BYTES * BITS_PER_BYTE, data, 0, IV_SIZE_BYTES)
            cipher.init(Cipher.DECRYPT_MODE, key, spec)
            // The AAD must be supplied before doFinal and must equal the context used in
            // encryptWith, or the tag check fails.
            cipher.updateAAD(aadContext.raw.toByteArray(Charset))
            // A wrong key, context or altered byte surfaces here as AEADBadTagException, which is
            // a GeneralSecurityException.
            val plaintext = cipher.doFinal(data, IV_SIZE_BYTES, data.size - IV_SIZE_BYTES)
            String(plaintext, Charset)
        } catch (e: GeneralSecurityException) {
            throw DecryptionAuthFailedException(e)
        }
    }

    private fun encryptWith(
        key: SecretKey,
        plaintext: String,
        aadContext: AadContext,
    ): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the provider generates a fresh one for each call, which is read back
        // from cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        cipher.updateAAD(aadContext.raw.toByteArray(Charset))
        val cipherText = cipher.doFinal(plaintext.toByteArray(Charset))
        val iv = cipher.iv
        // A 5-byte plaintext yields 12 + 5 + 16 = 33 bytes, which encode to 44 Base64 characters.
        return Base64.encodeToString(iv + cipherText, Base64.NO_WRAP)
    }

    /**
     * Synchronized on this instance, so the check-then-create cannot interleave with resetKey or
     * another caller.
     */
    @Synchronized
    private fun getOrCreateKey(): SecretKey {
        val existing = keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        return existing ?: createKey()
    }

    @Synchronized
    private fun resetKey() {
        if (keyStore.containsAlias(KEY_ALIAS)) keyStore.deleteEntry(KEY_ALIAS)
    }

    /**
     * Runs only inside getOrCreateKey's lock; generateKey both creates the key and stores it under
     * the alias for later getKey calls.
     */
    private fun createKey(): SecretKey {
        val keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val spec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setKeySize(KEY_SIZE_BITS)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            // 사용자 인증 요구 비활성화.
            .setUserAuthenticationRequired(false)
            .build()
        keyGen.init(spec)
        return keyGen.generateKey()
    }
}

private const val ANDROID_KEYSTORE = "AndroidKeyStore"
/**
 * Every AadContext shares this one key; the contexts separate data through AAD, not through keys.
 */
private const val KEY_ALIAS = "picko_session_key"
private const val TRANSFORMATION = "AES/GCM/NoPadding"
private const val KEY_SIZE_BITS = 256
private const val IV_SIZE_BYTES = 12
private const val TAG_SIZE_BYTES = 16
private const val BITS_PER_BYTE = 8
private val Charset = StandardCharsets.UTF_8
