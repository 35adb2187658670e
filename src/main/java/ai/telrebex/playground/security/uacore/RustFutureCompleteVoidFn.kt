/*
 * Hands a future handle and status object to the native void-result complete call.
 */
package ai.telrebex.playground.security.uacore

object RustFutureCompleteVoidFn : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(future, continuation)
    }
}
