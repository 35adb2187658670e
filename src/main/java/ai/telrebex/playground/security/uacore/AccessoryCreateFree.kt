/*
 * Frees a native future by handle through the shared void-future free call.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryCreateFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_void(handle)
}
