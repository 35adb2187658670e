/*
 * Connects a native async callback interface for public-key operations to a Kotlin implementation
 * kept in PublicKeyServiceConverter.HANDLE_MAP. The vtable holds five callback objects and is
 * handed to the native library by register. Each method callback looks up the Kotlin object by
 * handle, converts its buffer arguments into Kotlin types, and runs the suspend method in a
 * GlobalScope coroutine. The coroutine reports the result or a call status through the supplied
 * completion callback, passing along the caller's callback data. The launched Job goes into a
 * handle table and is returned through the out-parameter, and uniffiFree drops the object's handle
 * from the map.
 */
package ai.telrebex.playground.security.uacore

import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object uniffiCallbackInterfacePublicKeyService {
    /**
     * The callbacks are passed by position, so their order must match the field order of
     * UniffiVTableCallbackInterfacePublicKeyService.UniffiByValue. Swapping two entries would send
     * native calls to the wrong Kotlin method.
     */
    internal var vtable = UniffiVTableCallbackInterfacePublicKeyService.UniffiByValue(
        generateKeyPair,
        getPublicKey,
        sign,
        verify,
        uniffiFree,
    )

    /**
     * Passes the vtable to the native library's init function so that native code can dispatch
     * into the callback objects below.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_uacore_fn_init_callback_vtable_publickeyservice(vtable)
    }

    /**
     * Callback for generateKeyPair. It takes one keyId buffer and completes with a void result, so
     * the completion carries only a call status.
     */
    internal object generateKeyPair: UniffiCallbackInterfacePublicKeyServiceMethod0 {
        override fun callback(
            uniffiHandle: Long,
            `keyId`: RustBuffer.ByValue,uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            // The lookup runs on the calling thread before the coroutine is launched. Whatever get
            // does with an unknown handle therefore happens here, outside the try/catch that
            // reports errors through the future.
            val uniffiObj = PublicKeyServiceConverter.HANDLE_MAP
                .get(uniffiHandle)
            // Lifting keyId sits inside the suspend lambda, so the conversion runs in the
            // coroutine, and a failed lift is caught and reported like any other exception.
            val makeCall = suspend {
                uniffiObj.`generateKeyPair`(
                    StringConverter.lift(`keyId`)
                )
            }
            // write() copies the struct's Kotlin fields into its native memory before the struct
            // is handed to native code; without it, native code would read stale fields.
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(UniffiRustCallStatus.ByValue())
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // Wraps a failure status in the void result struct, which has no return-value slot.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureStructVoid.UniffiByValue(callStatus))
            }

            // Run the call in the background; the outcome is reported through the future callback
            val job = GlobalScope.launch {
                // The try works as an expression, so returnValue holds the method's result on
                // success. Every catch path ends with return@launch, so uniffiHandleSuccess runs
                // only when no exception was thrown.
                val returnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    // Declared errors of type UaBaseException are serialized by ErrorConverter and
                    // sent with status code 1.
                    if (e is UaBaseException) {
                        val errorBuf = ErrorConverter.lower(e)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 1
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    } else {
                        // Any other exception is sent with code 2 and its toString() text as
                        // UTF-8. For example, an IllegalStateException with message "x" becomes
                        // the bytes of "java.lang.IllegalStateException: x".
                        val errorBytes = Charsets.UTF_8.newEncoder().run {
                            // REPORT makes encode throw instead of substituting a replacement when
                            // the text is malformed, for example when it holds an unpaired
                            // surrogate.
                            onMalformedInput(CodingErrorAction.REPORT)
                            encode(CharBuffer.wrap(e.toString()))
                        }
                        // The size comes from limit(), which is the encoded byte count, not the
                        // character count. For example, "é" is one char but two bytes.
                        val errorBuf = RustBuffer.alloc(errorBytes.limit().toULong())
                        // put copies the encoded bytes from the buffer's position up to its limit
                        // into the native buffer.
                        errorBuf.asByteBuffer()!!.put(errorBytes)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 2
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    }
                    return@launch
                }
                uniffiHandleSuccess(returnValue)
            }

            // This out-value is set only after the launch, so the coroutine may already have
            // completed through the future callback by this point. The Job's handle in
            // FfiCallHelper.foreignFutureHandles is returned together with
            // uniffiForeignFutureFreeImpl so native code can later refer to the job.
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                handle = FfiCallHelper.foreignFutureHandles.add(job),
                free = uniffiForeignFutureFreeImpl
            ))
        }
    }

    /**
     * Callback for getPublicKey. It lifts keyId into a String, and the Kotlin method's ByteArray
     * result goes back as a RustBuffer.
     */
    internal object getPublicKey: UniffiCallbackInterfacePublicKeyServiceMethod1 {
        override fun callback(
            uniffiHandle: Long,
            `keyId`: RustBuffer.ByValue,uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = PublicKeyServiceConverter.HANDLE_MAP
                .get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`getPublicKey`(
                    StringConverter.lift(`keyId`)
                )
            }
            // Lowers the ByteArray into a RustBuffer and pairs it with a fresh default call
            // status.
            val uniffiHandleSuccess = { returnValue: ByteArray ->
                val uniffiResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
                    ByteArrayConverter.lower(returnValue),
                    UniffiRustCallStatus.ByValue()
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // The result struct always carries both a buffer and a status. On failure, a default
            // RustBuffer.ByValue fills the buffer slot, and only the status carries meaning.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureStructRustBuffer.UniffiByValue(RustBuffer.ByValue(), callStatus)
                )
            }

            // Run the call in the background; the outcome is reported through the future callback
            val job = GlobalScope.launch {
                // The error mapping is the same as in generateKeyPair: UaBaseException is sent
                // with code 1 as a lowered error, and anything else with code 2 as UTF-8 text.
                val returnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    if (e is UaBaseException) {
                        val errorBuf = ErrorConverter.lower(e)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 1
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    } else {
                        // The same UTF-8 encoding with REPORT is used for the message of a
                        // non-UaBaseException failure.
                        val errorBytes = Charsets.UTF_8.newEncoder().run {
                            onMalformedInput(CodingErrorAction.REPORT)
                            encode(CharBuffer.wrap(e.toString()))
                        }
                        val errorBuf = RustBuffer.alloc(errorBytes.limit().toULong())
                        errorBuf.asByteBuffer()!!.put(errorBytes)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 2
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    }
                    return@launch
                }
                uniffiHandleSuccess(returnValue)
            }

            // The job handle is returned the same way as for generateKeyPair.
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                handle = FfiCallHelper.foreignFutureHandles.add(job),
                free = uniffiForeignFutureFreeImpl
            ))
        }
    }

    /**
     * Callback for sign. It takes keyId and message buffers and returns the ByteArray result as a
     * RustBuffer.
     */
    internal object sign: UniffiCallbackInterfacePublicKeyServiceMethod2 {
        override fun callback(
            uniffiHandle: Long,
            `keyId`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = PublicKeyServiceConverter.HANDLE_MAP
                .get(uniffiHandle)
            // Both arguments are lifted in parameter order inside the coroutine: keyId as a
            // String, then message as a ByteArray.
            val makeCall = suspend {
                uniffiObj.`sign`(
                    StringConverter.lift(`keyId`),
ByteArrayConverter.lift(`message`)
                )
            }
            val uniffiHandleSuccess = { returnValue: ByteArray ->
                val uniffiResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
                    ByteArrayConverter.lower(returnValue),
                    UniffiRustCallStatus.ByValue()
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // As in getPublicKey, a failure fills the return slot with a default buffer.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureStructRustBuffer.UniffiByValue(RustBuffer.ByValue(), callStatus)
                )
            }

            // Run the call in the background; the outcome is reported through the future callback
            val job = GlobalScope.launch {
                // This uses the same try-expression pattern, where each failure path sends a
                // status and then exits the coroutine.
                val returnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    if (e is UaBaseException) {
                        val errorBuf = ErrorConverter.lower(e)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 1
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    } else {
                        val errorBytes = Charsets.UTF_8.newEncoder().run {
                            onMalformedInput(CodingErrorAction.REPORT)
                            encode(CharBuffer.wrap(e.toString()))
                        }
                        val errorBuf = RustBuffer.alloc(errorBytes.limit().toULong())
                        errorBuf.asByteBuffer()!!.put(errorBytes)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 2
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    }
                    return@launch
                }
                uniffiHandleSuccess(returnValue)
            }

            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                handle = FfiCallHelper.foreignFutureHandles.add(job),
                free = uniffiForeignFutureFreeImpl
            ))
        }
    }

    /**
     * Callback for verify. It takes three buffers and completes with a void result. Native code
     * sees the outcome only as a call status: the default status when the method returns, or code
     * 1 or 2 when it throws.
     */
    internal object verify: UniffiCallbackInterfacePublicKeyServiceMethod3 {
        override fun callback(
            uniffiHandle: Long,
            `keyId`: RustBuffer.ByValue,`message`: RustBuffer.ByValue,`signature`: RustBuffer.ByValue,uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = PublicKeyServiceConverter.HANDLE_MAP
                .get(uniffiHandle)
            // keyId, message and signature are lifted inside the coroutine, so a failed conversion
            // of any of them is reported with code 2 unless it is a UaBaseException.
            val makeCall = suspend {
                uniffiObj.`verify`(
                    StringConverter.lift(`keyId`),
ByteArrayConverter.lift(`message`),
ByteArrayConverter.lift(`signature`)
                )
            }
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(UniffiRustCallStatus.ByValue())
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureStructVoid.UniffiByValue(callStatus))
            }

            // Run the call in the background; the outcome is reported through the future callback
            val job = GlobalScope.launch {
                // The error handling here is the same as in the other three callbacks.
                val returnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    if (e is UaBaseException) {
                        val errorBuf = ErrorConverter.lower(e)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 1
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    } else {
                        val errorBytes = Charsets.UTF_8.newEncoder().run {
                            onMalformedInput(CodingErrorAction.REPORT)
                            encode(CharBuffer.wrap(e.toString()))
                        }
                        val errorBuf = RustBuffer.alloc(errorBytes.limit().toULong())
                        errorBuf.asByteBuffer()!!.put(errorBytes)
                        UniffiRustCallStatus.ByValue().let { error ->
                            error.code = 2
                            error.error_buf = errorBuf
                            uniffiHandleError(error)
                        }
                    }
                    return@launch
                }
                uniffiHandleSuccess(returnValue)
            }

            // The job handle is returned the same way as in the other callbacks.
            uniffiOutReturn.uniffiSetValue(UniffiForeignFuture(
                handle = FfiCallHelper.foreignFutureHandles.add(job),
                free = uniffiForeignFutureFreeImpl
            ))
        }
    }

    /**
     * Called by native code to release a Kotlin object it no longer needs.
     */
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // remove returns null for a handle that is unknown or already removed, so freeing the
            // same handle twice throws UniffiException on the second call.
            if (PublicKeyServiceConverter.HANDLE_MAP.map.remove(handle) == null) {
                throw UniffiException("UniffiHandleMap: Invalid handle")
            }
        }
    }
}
