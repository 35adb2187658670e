/*
 * Passes a future handle to the native free function for void futures.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryFinalizeFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_void(handle)
}
