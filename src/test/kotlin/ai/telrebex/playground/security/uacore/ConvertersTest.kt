/*
 * Round-trips values through the FfiConverter objects to check the byte layouts they read and
 * write. roundTrip sizes a buffer with allocationSize, writes the value, flips the buffer and
 * reads the value back. It returns the buffer too, so a test can inspect the raw bytes at fixed
 * offsets. The InitParam test also checks that writing a service puts it in its converter's
 * HANDLE_MAP under the handle written into the bytes.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Pointer
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The wire layouts the native library reads and writes, through RustBuffer-shaped ByteBuffers.
 * In the sandbox with the other uacore tests: a service lifted here and cleaned later loads the
 * bindings in its own class loader, which would register that loader's callback tables with the
 * one native library.
 */
@RunWith(RobolectricTestRunner::class)
class ConvertersTest {
    private fun <T> roundTrip(converter: FfiConverter<T, RustBuffer.ByValue>, value: T): Pair<T, ByteBuffer> {
        // allocationSize must cover everything write puts in the buffer; a smaller result would
        // overflow the buffer on write.
        val buf = ByteBuffer.allocate(converter.allocationSize(value).toInt())
        converter.write(value, buf)
        // flip sets the limit to the bytes written and the position to 0, so read starts at the
        // first byte.
        buf.flip()
        return converter.read(buf) to buf
    }

    @Test
    fun stringsBytesAndTokensComeBackWhole() {
        val (text, buf) = roundTrip(StringConverter, "서울 pickup é")
        assertEquals("서울 pickup é", text)
        // The text has 11 characters but 16 UTF-8 bytes: the two Hangul syllables take 3 bytes
        // each and é takes 2. With the 4-byte length prefix, the limit is 20.
        assertEquals("length prefix counts UTF-8 bytes", 4 + 16, buf.limit())
        val bytes = byteArrayOf(0, -1, 10, 127)
        assertArrayEquals(bytes, roundTrip(ByteArrayConverter, bytes).first)
        assertEquals(Token("eyJ.access"), roundTrip(TokenConverter, Token("eyJ.access")).first)
    }

    @Test
    fun initParamKeepsItsFieldOrderAndHandsTheServicesToTheCallbackTables() {
        val storage = object : SecureStorageService {
            override suspend fun store(key: String, value: ByteArray) = Unit
            override suspend fun retrieve(key: String) = ByteArray(0)
            override suspend fun delete(key: String) = Unit
        }
        val keys = object : PublicKeyService {
            override suspend fun generateKeyPair(keyId: String) = Unit
            override suspend fun getPublicKey(keyId: String) = ByteArray(0)
            override suspend fun sign(keyId: String, message: ByteArray) = ByteArray(0)
            override suspend fun verify(keyId: String, message: ByteArray, signature: ByteArray) = Unit
        }
        val param = InitParam(storage, keys, "id", "key", "name", "com.vallerel.picko", "Android", "code", "dev")
        val (read, buf) = roundTrip(InitParamConverter, param)
        assertEquals(
            listOf("id", "key", "name", "com.vallerel.picko", "Android", "code", "dev"),
            listOf(read.appId, read.appKey, read.appName, read.appIdentifier, read.platform, read.appCode, read.appDeveloperIdentity),
        )
        // The callbacks find each service under the handle written for it.
        assertSame(storage, SecureStorageServiceConverter.HANDLE_MAP.get(buf.getLong(0)))
        assertSame(keys, PublicKeyServiceConverter.HANDLE_MAP.get(buf.getLong(8)))
        // Reading back wraps the storage handle in a RustSecureStorage whose pointer value is that
        // same handle.
        assertEquals(buf.getLong(0), Pointer.nativeValue((read.secureStorageService as RustSecureStorage).origPointer))
    }

    @Test
    fun everyErrorTagReadsToAClassThatWritesTheSameTag() {
        // Each tag from 1 to 40 reads to its own class, which writes the same tag back; reading
        // tag 41 throws.
        val classes = (1..40).map { tag ->
            val e = ErrorConverter.read(ByteBuffer.allocate(4).putInt(0, tag))
            val buf = ByteBuffer.allocate(ErrorConverter.allocationSize(e).toInt())
            ErrorConverter.write(e, buf)
            assertEquals(tag, buf.getInt(0))
            e.javaClass
        }
        assertEquals(40, classes.toSet().size)
        assertThrows(RuntimeException::class.java) { ErrorConverter.read(ByteBuffer.allocate(4).putInt(0, 41)) }
    }
}
