/*
 * Checks that EncryptedPrefsStorage, with the keystore installed before each test, returns stored
 * bytes unchanged and refuses retrieval once the key is deleted.
 */
package ai.telrebex.playground.security.uacore

import com.vallerel.picko.device.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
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
        // Retrieving a deleted key throws UaRetrievalOperationFailed instead of returning any
        // bytes.
        assertThrows(UaRetrievalOperationFailed::class.java) { runBlocking { storage.retrieve("device-key") } }
        // Makes the runBlocking block return Unit, so the test method returns Unit as JUnit
        // requires.
        Unit
    }
}
