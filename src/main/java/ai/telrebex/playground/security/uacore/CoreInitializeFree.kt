/*
 * Frees a native void future through the library loader's shared instance.
 */
package ai.telrebex.playground.security.uacore

internal object CoreInitializeFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_void(handle)
}
