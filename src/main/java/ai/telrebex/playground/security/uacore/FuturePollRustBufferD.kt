/*
 * Forwards a future handle, a continuation callback and that callback's data handle to the native
 * RustBuffer poll call and returns nothing.
 */
package ai.telrebex.playground.security.uacore

public object FuturePollRustBufferD : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_rust_buffer(
            future, callback, callbackData
        )
    }
}
