package ai.telrebex.playground.security.uacore

import ai.telrebex.playground.security.uacore.standin.AndroidKeyStoreStandIn
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The keys and storage the native core calls back into, on the (stand-in) Android keystore. */
@RunWith(RobolectricTestRunner::class)
class PlatformServicesTest {
    @Before
    fun keystore() = AndroidKeyStoreStandIn.install()

    @Test
    fun storedBytesComeBackUntilDeleted() = runBlocking {
        val storage = EncryptedPrefsStorage(RuntimeEnvironment.getApplication())
        val value = byteArrayOf(0, 10, -1, 127)
        storage.store("device-key", value)
        assertArrayEquals(value, storage.retrieve("device-key"))
        storage.delete("device-key")
        assertThrows(UaException19::class.java) { runBlocking { storage.retrieve("device-key") } }
        Unit
    }

    @Test
    fun thePublicKeyInUncompressedFormVerifiesTheSignature() = runBlocking {
        val keys = AndroidPublicKeyService()
        keys.generateKeyPair("ua-device")
        val point = keys.getPublicKey("ua-device")
        assertEquals(65, point.size)
        assertEquals(4.toByte(), point[0])
        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        val w = ECPoint(BigInteger(1, point.copyOfRange(1, 33)), BigInteger(1, point.copyOfRange(33, 65)))
        val publicKey = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(w, params))
        val message = "nonce-42".toByteArray()
        val signature = keys.sign("ua-device", message)
        assertTrue(Signature.getInstance("SHA256withECDSA").run { initVerify(publicKey); update(message); verify(signature) })
        assertThrows(UaException06::class.java) { runBlocking { keys.getPublicKey("no-such-key") } }
        assertThrows(UaException18::class.java) { runBlocking { keys.verify("ua-device", message, signature) } }
        Unit
    }
}
