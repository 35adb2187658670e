/*
 * A stand-in for the device's Android keystore (the "AndroidKeyStore" JCA provider), which
 * Robolectric lacks. Keys are made from the KeyGenParameterSpec the caller gives (AES keys through
 * KeyGenerator, EC key pairs through KeyPairGenerator) with the installed providers, and kept in
 * memory under the spec's alias, as the device does; the JDK's Cipher and Signature then work with
 * them. A key pair's entry carries a certificate with the public key, which AndroidPublicKeyService
 * reads. [AndroidKeyStoreStandIn.install] puts it in place (tests and the start call it).
 */
package com.vallerel.picko.device

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "stand-in for the Android keystore") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyPairGenerator.EC", EcGenerator::class.java.name)
    }

    /** The device's key: a private or secret key and, for a key pair, its certificate chain. */
    private class Entry(val key: Key, val chain: Array<Certificate>?, val created: Date = Date())

    /** Carries the public half of a key pair, as the keystore's self-signed certificate does. */
    class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException("not signed")
        override fun verify(key: PublicKey, sigProvider: String) = throw UnsupportedOperationException("not signed")
        override fun toString() = "certificate of ${key.algorithm} key"
        override fun getPublicKey() = key
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?) = entries[alias]?.key
        override fun engineGetCertificateChain(alias: String) = entries[alias]?.chain
        override fun engineGetCertificate(alias: String) = entries[alias]?.chain?.first()
        override fun engineGetCreationDate(alias: String) = entries[alias]?.created
        // As on the device, an entry is handed out without a password.
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.run { chain?.let { KeyStore.PrivateKeyEntry(key as PrivateKey, it) } ?: KeyStore.SecretKeyEntry(key as SecretKey) }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            entries[alias] = Entry(key, chain)
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        override fun engineAliases() = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate) =
            entries.entries.firstOrNull { it.value.chain?.first() == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(spec.keySize.takeIf { it > 0 } ?: 256) }.generateKey()
                .also { entries[spec.keystoreAlias] = Entry(it, null) }
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private lateinit var spec: KeyGenParameterSpec
        override fun initialize(keysize: Int, random: SecureRandom?) = throw IllegalStateException("needs a KeyGenParameterSpec")
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("EC") // not "SunEC": under Robolectric it finds no EC parameters
                .apply { initialize(spec.algorithmParameterSpec ?: ECGenParameterSpec("secp256r1")) }.generateKeyPair()
                .also { entries[spec.keystoreAlias] = Entry(it.private, arrayOf(PublicKeyCertificate(it.public))) }
    }

    companion object {
        private val entries = ConcurrentHashMap<String, Entry>()

        /** Replaces any earlier one, so each Robolectric sandbox gets one made from its own classes. */
        fun install() {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(AndroidKeyStoreStandIn())
        }
    }
}
