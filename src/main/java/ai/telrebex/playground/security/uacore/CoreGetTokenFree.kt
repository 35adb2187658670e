/*
 * Frees a native future producing a RustBuffer, identified by its handle.
 */
package ai.telrebex.playground.security.uacore

internal object CoreGetTokenFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_rust_buffer(handle)
}
