package ai.telrebex.playground.security.uacore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

/**
 * Provides access to keys stored within the Android Keystore.
 *
 * This implementation is a thin wrapper around the standard Android Keystore API. It uses
 * the [KeyStore], [KeyPairGenerator], and [Signature] classes to perform the necessary
 * cryptographic operations.
 *
 * Its main responsibilities are:
 * - **Key Generation:** Creating a new EC key pair on the secp256r1 curve. The private key is
 * stored in the Android Keystore.
 * - **Public Key Retrieval:** Exporting the public component of a key pair in uncompressed form.
 * - **Signing:** Using a stored private key to compute a SHA256withECDSA signature for a given
 * payload.
 *
 * Verification is not supported.
 *
 * The operations require an `alias` string to identify which key to use for a given
 * operation. This allows for the management of multiple keys.
 */
class AndroidPublicKeyService : PublicKeyService {
    /**
     * load(null) opens the Android Keystore with no stream or password.
     */
    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        load(null)
    }

    private fun getPrivateKeyEntry(alias: String): KeyStore.PrivateKeyEntry {
        val entry = keyStore.getEntry(alias, null)
        // A missing alias, or an entry that is not a private key, throws IllegalStateException,
        // which each caller maps to its own UaException.
        return entry as? KeyStore.PrivateKeyEntry
            ?: error("Key entry not found for $alias")
    }

    override suspend fun generateKeyPair(alias: String) {
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
            )

            // The key may sign or verify with SHA-256 or SHA-512 and needs no user authentication.
            val spec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
            )
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setUserAuthenticationRequired(false)
                .build()

            keyPairGenerator.initialize(spec)
            keyPairGenerator.generateKeyPair()
        } catch (error: Throwable) {
            // Any failure, including a bad alias, becomes UaKeyGenerationFailed and the cause is dropped.
            throw UaKeyGenerationFailed()
        }
    }

    override suspend fun getPublicKey(alias: String): ByteArray {
        try {
            val privateKeyEntry = getPrivateKeyEntry(alias)

            val publicKey = privateKeyEntry.certificate.publicKey as ECPublicKey

            // Convert to uncompressed format (0x04 || x || y)
            val point = publicKey.w
            // BigInteger.toByteArray is two's-complement. A coordinate with its top bit set gains
            // a leading zero byte (33 bytes), and one with leading zero bytes comes out shorter.
            val x = point.affineX.toByteArray()
            val y = point.affineY.toByteArray()

            // Pad or trim each coordinate to the curve's field size in bytes
            val keySize = (publicKey.params.curve.field.fieldSize + 7) / 8
            // Trimming only removes sign bytes, because coordinates are below the field size. For
            // secp256r1, keySize is (256 + 7) / 8 = 32.
            val xBytes = if (x.size > keySize) {
                x.copyOfRange(x.size - keySize, x.size)
            } else if (x.size < keySize) {
                ByteArray(keySize - x.size) + x
            } else {
                x
            }

            val yBytes = if (y.size > keySize) {
                y.copyOfRange(y.size - keySize, y.size)
            } else if (y.size < keySize) {
                ByteArray(keySize - y.size) + y
            } else {
                y
            }

            // For secp256r1 this is 65 bytes: 1 + 32 + 32.
            return byteArrayOf(0x04) + xBytes + yBytes
        } catch (error: Throwable) {
            throw UaKeyNotFound()
        }
    }

    override suspend fun sign(alias: String, data: ByteArray): ByteArray {
        try {
            val privateKeyEntry = getPrivateKeyEntry(alias)

            val signature = Signature.getInstance("SHA256withECDSA")
            signature.initSign(privateKeyEntry.privateKey)
            signature.update(data)

            // A DER signature's length varies with the sizes of its integers.
            return signature.sign() // Returns signature in DER format
        } catch (error: Throwable) {
            throw UaSigningFailed()
        }
    }

    override suspend fun verify(alias: String, data: ByteArray, signature: ByteArray) {
        // Every call throws UaNotSupported.
        throw UaNotSupported()
    }
}
