/*
 * Tests app sign-in through UniversalAccess and UniversalAccessAccessory, whose calls report
 * through Result callbacks. answer turns each callback into a blocking wait. A test can therefore
 * read its steps in order: create, setEnvironment and initialize, then a token, a certificate or a
 * signature.
 */
package ai.telrebex.playground.security.uacore

import com.vallerel.picko.device.AndroidKeyStoreStandIn
import java.security.KeyStore
import java.security.Signature
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App sign-in through the bindings and the stand-in native library (stubs/uacore-native). */
@RunWith(RobolectricTestRunner::class)
class UniversalAccessTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun keystore() = AndroidKeyStoreStandIn.install()

    /**
     * The future completes with whatever Result the callback receives. get throws TimeoutException
     * after 10 seconds if the callback never fires. A failure stays inside the Result, for
     * getOrThrow or exceptionOrNull to read.
     */
    private fun <T> answer(call: ((Result<T>) -> Unit) -> Unit): Result<T> =
        CompletableFuture<Result<T>>().also { future -> call { future.complete(it) } }.get(10, TimeUnit.SECONDS)

    @Test
    fun aTokenComesBackAfterCreateEnvironmentAndInitialize() {
        answer<Unit> { UniversalAccess.create(InitSettings(app, appId = "picko", appKey = "k", appName = "Picko"), it) }.getOrThrow()
        // Called in a row: the gates hold initialize until the environment is set, and the token
        // until initialize is done.
        UniversalAccess.setEnvironment(EnvironmentType.STAGE)
        val initialized = CompletableFuture<Result<Unit>>()
        UniversalAccess.initialize { initialized.complete(it) }
        val token = answer<Token> { UniversalAccess.getToken(it) }.getOrThrow()
        assertTrue(initialized.get().isSuccess)
        // substringBeforeLast drops everything after the last colon. Only the prefix of package
        // name, app id and environment is compared.
        assertEquals("session:${app.packageName}:picko:STAGE", token.access.substringBeforeLast(':'))
    }

    @Test
    fun aSignInWithoutCredentialsIsRefused() {
        // InitSettings with only the context carries no app id, key or name, so create fails with
        // AuthenticationFailed.
        val error = answer<Unit> { UniversalAccess.create(InitSettings(app), it) }.exceptionOrNull()
        assertTrue(error is UniversalAccessException.AuthenticationFailed)
        assertEquals("sign-in refused: no app credentials or no Android context", error!!.message)
    }

    @Test
    fun theAccessorySignsWithTheKeyItsCertificateCarries() {
        answer<Unit> { UniversalAccessAccessory.create(InitSettings(app, appId = "picko", appKey = "k", appName = "Picko"), it) }.getOrThrow()
        UniversalAccessAccessory.setEnvironment(EnvironmentType.STAGE)
        answer<Unit> { UniversalAccessAccessory.initialize(it) }.getOrThrow()
        val message = "pickup 42".toByteArray()
        // The signature covers the raw message bytes; the check below applies SHA-256 itself
        // during verification.
        val signature = answer<ByteArray> { runBlocking { SignAction(message, it) } }.getOrThrow()
        val certificate = answer<ByteArray> { UniversalAccessAccessory.getCertificate(it) }.getOrThrow()
        // The certificate carries the public half of the key pair the keystore made for the accessory.
        val keystore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // Searches every alias that has a certificate. single requires exactly one public key
        // whose encoded bytes equal the returned certificate bytes.
        val key = keystore.aliases().toList().mapNotNull { keystore.getCertificate(it)?.publicKey }
            .single { it.encoded.contentEquals(certificate) }
        // Verifying with that public key succeeds only if the matching private key produced the
        // signature.
        assertTrue(Signature.getInstance("SHA256withECDSA").run { initVerify(key); update(message); verify(signature) })
    }
}
