/*
 * Passes a future handle, a continuation callback and the callback's data handle to the native
 * void poll call, with no result.
 */
package ai.telrebex.playground.security.uacore

public object FuturePollVoidA : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(`future`: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(
            future, callback, callbackData
        )
    }
}
