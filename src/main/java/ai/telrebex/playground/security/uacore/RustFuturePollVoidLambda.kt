/*
 * Forwards handle, callback and data unchanged to the native poll function for futures with no
 * result; it fits rustCallAsync's poll parameter.
 */
package ai.telrebex.playground.security.uacore

internal object RustFuturePollVoidLambda : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(handle, callback, data)
    }
}
