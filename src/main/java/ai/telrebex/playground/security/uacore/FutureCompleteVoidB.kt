/*
 * Forwards a future handle and a call status to the native void complete call and returns nothing.
 */
package ai.telrebex.playground.security.uacore

public object FutureCompleteVoidB : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`future`: Long, continuation: UniffiRustCallStatus) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(
            future, continuation)
    }
}
