/*
 * Forwards a future handle, continuation callback and continuation value to the native void poll
 * call.
 */
package ai.telrebex.playground.security.uacore

object RustFuturePollVoidFn : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(future, callback, continuation)
    }
}
