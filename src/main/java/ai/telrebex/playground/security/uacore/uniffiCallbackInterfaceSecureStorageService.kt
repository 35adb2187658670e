/*
 * Exposes a Kotlin SecureStorageService implementation to Rust code through a table of callbacks
 * for storing, retrieving and deleting byte values by string key, plus freeing a registered
 * object. Each method callback finds the Kotlin object by its handle, starts a coroutine that
 * calls the matching method, and returns a future handle right away. When the coroutine finishes,
 * it reports the result or error through the completion callback that Rust supplied, together with
 * Rust's callback data. The handle map in SecureStorageServiceConverter is shared state: it is
 * read on every call and entries are removed only by uniffiFree.
 */
package ai.telrebex.playground.security.uacore

import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public object uniffiCallbackInterfaceSecureStorageService {
    // Hands the vtable of this callback interface to the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_uacore_fn_init_callback_vtable_securestorageservice(vtable)
    }

    /**
     * The four callbacks are passed by position, so their order must match the fields of the
     * UniffiVTableCallbackInterfaceSecureStorageService constructor. The value is already built
     * when the object initializes, so register can hand it over on its first call.
     */
    internal var vtable: UniffiVTableCallbackInterfaceSecureStorageService.UniffiByValue =
        UniffiVTableCallbackInterfaceSecureStorageService.UniffiByValue(
        store,
        retrieve,
        delete,
        uniffiFree,
    )
    /**
     * Callback for store: it decodes the key as a string and the value as bytes, and the
     * completion carries only a status.
     */
    internal object store: UniffiCallbackInterfaceSecureStorageServiceMethod0 {
        override fun callback(`uniffiHandle`: Long,`key`: RustBuffer.ByValue,`value`: RustBuffer.ByValue,`uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,`uniffiCallbackData`: Long,`uniffiOutReturn`: UniffiForeignFuture,) {
            // The lookup runs on the calling thread before the coroutine starts, so the handle
            // must still be in the map when Rust calls in.
            val uniffiObj = SecureStorageServiceConverter.HANDLE_MAP.get(`uniffiHandle`)
            // This sends a failed status through the same completion callback that reports
            // success, so Rust gets exactly one completion from each path through the coroutine.
            val uniffiHandleError = {
                uniffiError: UniffiRustCallStatus.ByValue -> uniffiFutureCallback.callback(`uniffiCallbackData`, UniffiForeignFutureStructVoid.UniffiByValue(uniffiError))
            }
            // The callback returns without waiting for this coroutine, and the result arrives
            // later through uniffiFutureCallback.
            val uniffiJob = GlobalScope.launch {
                try {
                    // The Rust buffers are lifted inside the coroutine, so they are decoded on the
                    // coroutine's thread and not on the thread Rust called from.
                    uniffiObj.`store`(
                        StringConverter.lift(`key`),
                        ByteArrayConverter.lift(`value`),
                    )
                } catch (e: Exception) {
                    when(e) {
                        // Expected error, serialize it into a `RustBuffer`
                        is UaBaseException -> {
                            val uniffiException = UniffiRustCallStatus.ByValue()
                            // Code 1 tells Rust that error_buf holds a serialized UaBaseException,
                            // written by ErrorConverter.
                            uniffiException.code = 1.toByte()
                            uniffiException.error_buf = BufferLowerHelper.lower(ErrorConverter, e)
                            uniffiHandleError(uniffiException)
                            return@launch
                        }
                        // Unexpected error, sent as its UTF-8 encoded text
                        else -> {
                            // The text is e.toString(), which is the class name followed by the
                            // message, so it becomes plain UTF-8 bytes and not a serialized error.
                            val encoded = Charsets.UTF_8.newEncoder().run {
                                onMalformedInput(CodingErrorAction.REPORT)
                                encode(CharBuffer.wrap(e.toString()))
                            }
                            // The buffer size is the encoded byte count, not the character count.
                            // For example, IllegalStateException("boom") gives
                            // "java.lang.IllegalStateException: boom", which is 37 bytes, so 37
                            // bytes are allocated.
                            val errorBuf = RustBuffer.alloc(encoded.limit().toULong())
                            errorBuf.asByteBuffer()!!.put(encoded)
                            val uniffiException = UniffiRustCallStatus.ByValue()
                            // Code 2 marks the buffer as raw message text, so Rust reads it
                            // differently from the code 1 case.
                            uniffiException.code = 2.toByte()
                            uniffiException.error_buf = errorBuf
                            uniffiHandleError(uniffiException)
                            return@launch
                        }
                    }
                }
                // On success, the status is a freshly constructed UniffiRustCallStatus with its
                // default fields and no error buffer.
                val result = UniffiForeignFutureStructVoid.UniffiByValue(UniffiRustCallStatus.ByValue())
                // write() copies the structure's Kotlin fields into its native memory, so Rust
                // sees the current values when it reads the struct.
                result.write()
                uniffiFutureCallback.callback(
                    `uniffiCallbackData`,
                    result,
                )
            }
            // The coroutine job is stored in foreignFutureHandles, and the handle that returns is
            // paired with uniffiForeignFutureFreeImpl. Rust gets this handle before the job
            // completes.
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(FfiCallHelper.foreignFutureHandles.add(uniffiJob), uniffiForeignFutureFreeImpl)
            )
        }
    }
    internal object retrieve: UniffiCallbackInterfaceSecureStorageServiceMethod1 {
        override fun callback(`uniffiHandle`: Long,`key`: RustBuffer.ByValue,`uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,`uniffiCallbackData`: Long,`uniffiOutReturn`: UniffiForeignFuture,) {
            val uniffiObj = SecureStorageServiceConverter.HANDLE_MAP.get(`uniffiHandle`)
            // On error, the return slot is an empty RustBuffer.ByValue, so Rust must check the
            // status before it reads the buffer.
            val uniffiHandleError = {
                uniffiError: UniffiRustCallStatus.ByValue -> uniffiFutureCallback.callback(`uniffiCallbackData`, UniffiForeignFutureStructRustBuffer.UniffiByValue(
                    RustBuffer.ByValue(),
                    uniffiError,
                ))
            }
            val uniffiJob = GlobalScope.launch {
                try {
                    uniffiObj.`retrieve`(
                        StringConverter.lift(`key`),
                    )
                } catch (e: Exception) {
                    when(e) {
                        // Expected error, serialize it into a `RustBuffer`
                        is UaBaseException -> {
                            val uniffiException = UniffiRustCallStatus.ByValue()
                            uniffiException.code = 1.toByte()
                            uniffiException.error_buf = BufferLowerHelper.lower(ErrorConverter, e)
                            uniffiHandleError(uniffiException)
                            return@launch
                        }
                        // Unexpected error, sent as its UTF-8 encoded text
                        else -> {
                            val encoded = Charsets.UTF_8.newEncoder().run {
                                onMalformedInput(CodingErrorAction.REPORT)
                                encode(CharBuffer.wrap(e.toString()))
                            }
                            val errorBuf = RustBuffer.alloc(encoded.limit().toULong())
                            errorBuf.asByteBuffer()!!.put(encoded)
                            val uniffiException = UniffiRustCallStatus.ByValue()
                            uniffiException.code = 2.toByte()
                            uniffiException.error_buf = errorBuf
                            uniffiHandleError(uniffiException)
                            return@launch
                        }
                    }
                }.let {
                    // The returned bytes are lowered into a new RustBuffer, and that buffer is
                    // handed to Rust inside the result struct.
                    val result = UniffiForeignFutureStructRustBuffer.UniffiByValue(
                        ByteArrayConverter.lower(it),
                        UniffiRustCallStatus.ByValue(),
                    )
                    result.write()
                    uniffiFutureCallback.callback(
                        `uniffiCallbackData`,
                        result,
                    )
                }
            }
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(FfiCallHelper.foreignFutureHandles.add(uniffiJob), uniffiForeignFutureFreeImpl)
            )
        }
    }
    /**
     * Callback for delete: it follows the same path as store but passes only the key.
     */
    internal object delete: UniffiCallbackInterfaceSecureStorageServiceMethod2 {
        override fun callback(`uniffiHandle`: Long,`key`: RustBuffer.ByValue,`uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,`uniffiCallbackData`: Long,`uniffiOutReturn`: UniffiForeignFuture,) {
            val uniffiObj = SecureStorageServiceConverter.HANDLE_MAP.get(`uniffiHandle`)
            val uniffiHandleError = {
                uniffiError: UniffiRustCallStatus.ByValue -> uniffiFutureCallback.callback(`uniffiCallbackData`, UniffiForeignFutureStructVoid.UniffiByValue(uniffiError))
            }
            val uniffiJob = GlobalScope.launch {
                try {
                    uniffiObj.`delete`(
                        StringConverter.lift(`key`),
                    )
                } catch (e: Exception) {
                    when(e) {
                        // Expected error, serialize it into a `RustBuffer`
                        is UaBaseException -> {
                            val uniffiException = UniffiRustCallStatus.ByValue()
                            uniffiException.code = 1.toByte()
                            uniffiException.error_buf = BufferLowerHelper.lower(ErrorConverter, e)
                            uniffiHandleError(uniffiException)
                            return@launch
                        }
                        // Unexpected error, sent as its UTF-8 encoded text
                        else -> {
                            val encoded = Charsets.UTF_8.newEncoder().run {
                                onMalformedInput(CodingErrorAction.REPORT)
                                encode(CharBuffer.wrap(e.toString()))
                            }
                            val errorBuf = RustBuffer.alloc(encoded.limit().toULong())
                            errorBuf.asByteBuffer()!!.put(encoded)
                            val uniffiException = UniffiRustCallStatus.ByValue()
                            uniffiException.code = 2.toByte()
                            uniffiException.error_buf = errorBuf
                            uniffiHandleError(uniffiException)
                            return@launch
                        }
                    }
                }
                val result = UniffiForeignFutureStructVoid.UniffiByValue(UniffiRustCallStatus.ByValue())
                result.write()
                uniffiFutureCallback.callback(
                    `uniffiCallbackData`,
                    result,
                )
            }
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(FfiCallHelper.foreignFutureHandles.add(uniffiJob), uniffiForeignFutureFreeImpl)
            )
        }
    }
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // remove returns the value that was mapped to the handle, so null means the handle was
            // never registered or was already freed, and a second free of the same handle throws.
            if (SecureStorageServiceConverter.HANDLE_MAP.map.remove(handle) == null) {
                throw UniffiException("UniffiHandleMap: Invalid handle")
            }
        }
    }
}
