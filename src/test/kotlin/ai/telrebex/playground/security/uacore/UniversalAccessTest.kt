package ai.telrebex.playground.security.uacore

import com.vallerel.picko.device.AndroidKeyStoreStandIn
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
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
        assertEquals("session:${app.packageName}:picko:STAGE", token.access.substringBeforeLast(':'))
    }

    @Test
    fun aSignInWithoutCredentialsIsRefused() {
        val error = answer<Unit> { UniversalAccess.create(InitSettings(app), it) }.exceptionOrNull()
        assertTrue(error is UniversalAccessException.AuthenticationFailed)
        assertEquals("sign-in refused: no app credentials or no Android context", error!!.message)
    }
}
