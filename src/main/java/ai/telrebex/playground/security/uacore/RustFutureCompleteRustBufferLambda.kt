/*
 * Completes the native future for handle, filling status, and returns its result buffer; it fits
 * rustCallAsync's complete parameter.
 */
package ai.telrebex.playground.security.uacore

internal object RustFutureCompleteRustBufferLambda : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue = UniffiLibLoader.instance.ffi_uacore_rust_future_complete_rust_buffer(handle, status)
}
