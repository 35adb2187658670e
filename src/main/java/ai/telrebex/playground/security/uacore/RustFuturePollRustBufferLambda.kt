/*
 * Forwards handle, callback and data unchanged to the native poll function for futures that yield
 * a buffer; it fits rustCallAsync's poll parameter.
 */
package ai.telrebex.playground.security.uacore

internal object RustFuturePollRustBufferLambda : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, data: Long): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_poll_rust_buffer(handle, callback, data)
    }
}
