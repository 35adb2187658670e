/*
 * Passes a future handle, a continuation callback and its data handle straight to the native
 * RustBuffer poll call, which gives nothing back here.
 */
package ai.telrebex.playground.security.uacore

public object FuturePollRustBufferC : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_rust_buffer(
            future, callback, callbackData
        )
    }
}
