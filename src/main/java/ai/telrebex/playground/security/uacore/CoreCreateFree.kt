/*
 * Releases the native void future behind the handle via the loaded library.
 */
package ai.telrebex.playground.security.uacore

internal object CoreCreateFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_void(handle)
}
