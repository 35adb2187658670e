/*
 * Turns the status struct filled by native calls into exceptions, and drives native futures to
 * completion from coroutines. checkCallStatus is the shared gate: a call fills a
 * UniffiRustCallStatus and passes it here before its result is lifted. rustCallAsync suspends on
 * each poll, keeps the continuation in continuationHandles under a handle that it passes to the
 * native side, and frees the future whatever the outcome.
 */
package ai.telrebex.playground.security.uacore

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

internal object FfiCallHelper {
    internal val continuationHandles = UniffiHandleMap<CancellableContinuation<Byte>>()
    internal val foreignFutureHandles = UniffiHandleMap<Job>()

    fun checkCallStatus(status: UniffiRustCallStatus){
        checkCallStatus(CallErrorHandler, status)
    }

    fun checkCallStatus(
        errorHandler: RustBufferReader<out Throwable>,
        status: UniffiRustCallStatus
    ) {
        if (status.isSuccess()) {
            return
        } else if (status.isError()) {
            throw errorHandler.lift(status.error_buf)
        } else if (status.isPanic()) {
            // A panic may carry its message in the error buffer, or send an empty one.
            if (status.error_buf.len > 0) {
                throw UniffiException(StringConverter.lift(status.error_buf))
            } else {
                throw UniffiException("Rust panic")
            }
        } else {
            // Any code that is neither success, error nor panic ends here, and the raw code goes
            // into the message.
            throw UniffiException("Unknown rust call status: ${status.code}")
        }
    }

    /**
     * If the system property is set, its value overrides the default native library name uacore.
     */
    @Synchronized
    fun libraryName() = System.getProperty("uniffi.component.uacore.libraryOverride") ?: "uacore"

    // Polls the Rust future until it is ready, then completes it, checks the status and lifts
    // the result. The future is freed in every case.
    suspend fun <F, T> rustCallAsync(handle: Long,
                      poll: (
                          Long,
                          UniffiRustFutureContinuationCallback,
                          Long
                      ) -> Unit,
                      complete: (Long, UniffiRustCallStatus) -> F,
                      free: (Long) -> Unit,
                      lift: (F) -> T,
                      errorHandler: RustBufferReader<out Throwable>): T {
        try {
            do {
                // Each poll registers this continuation and passes its handle as the data
                // argument; the loop polls again until the resumed value is 0.
                val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                    poll(handle, uniffiRustFutureContinuationCallbackImpl, FfiCallHelper.continuationHandles.add(continuation))
                }
            } while (pollResult != 0.toByte())

            val status = UniffiRustCallStatus()
            val result = complete(handle, status)
            // complete fills status before it is checked, and lift runs only after a success, so
            // an error result never reaches lift.
            checkCallStatus(errorHandler, status)
            return lift(result)
        } finally {
            // Runs on success, error and coroutine cancellation alike, so the native future is
            // always freed.
            free(handle)
        }
    }

    fun errorMessage(e: UaBaseException): String {
        val status = UniffiRustCallStatus()
        val retval = UniffiLibLoader.instance.uniffi_uacore_fn_func_get_error_message(BufferLowerHelper.lower(ErrorConverter,e), status)
        checkCallStatus(CallErrorHandler, status)
        return StringConverter.lift(retval)

    }
}
