/*
 * Passes a future handle, a continuation callback and that callback's data handle straight to the
 * native void poll call, returning nothing.
 */
package ai.telrebex.playground.security.uacore

public object FuturePollVoidC : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(
            future, callback, callbackData
        )
    }
}
