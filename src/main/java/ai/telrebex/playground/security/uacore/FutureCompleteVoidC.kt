/*
 * Passes a future handle and a call status straight to the native void complete call, with no
 * result.
 */
package ai.telrebex.playground.security.uacore

public object FutureCompleteVoidC : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`future`: Long, continuation: UniffiRustCallStatus) {
        UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(
            future, continuation)
    }
}
