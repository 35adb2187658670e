/*
 * Hands a future handle to the library's void-future free function.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryInitializeFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_void(handle)
}
