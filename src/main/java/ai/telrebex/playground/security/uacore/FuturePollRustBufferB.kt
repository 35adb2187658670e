/*
 * Forwards a future handle, a continuation callback and the callback's data handle to the native
 * RustBuffer poll call, with no return value.
 */
package ai.telrebex.playground.security.uacore

public object FuturePollRustBufferB : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_rust_buffer(
            future, callback, callbackData
        )
    }
}
