/*
 * Forwards a future handle, a continuation callback and its data handle to the native void poll
 * call, which returns nothing here.
 */
package ai.telrebex.playground.security.uacore

public object FuturePollVoidB : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(
            future, callback, callbackData
        )
    }
}
