/*
 * Completes a native future whose result is void, filling status; it fits rustCallAsync's complete
 * parameter.
 */
package ai.telrebex.playground.security.uacore

internal object RustFutureCompleteVoidLambda : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): Unit = UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(handle, status)
}
