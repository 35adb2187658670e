/*
 * Forwards a future handle, continuation callback and continuation value to the native poll call
 * for RustBuffer results.
 */
package ai.telrebex.playground.security.uacore

object RustFuturePollRustBufferFn : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_rust_buffer(future, callback, continuation)
    }
}
