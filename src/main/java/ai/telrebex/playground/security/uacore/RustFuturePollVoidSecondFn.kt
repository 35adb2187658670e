/*
 * Calls the same native void poll as RustFuturePollVoidFn; a separate object, passed by
 * verifyImpl.
 */
package ai.telrebex.playground.security.uacore

object RustFuturePollVoidSecondFn : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(future, callback, continuation)
    }
}
