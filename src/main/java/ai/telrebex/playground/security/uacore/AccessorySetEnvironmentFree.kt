/*
 * Frees the native void future identified by the given handle.
 */
package ai.telrebex.playground.security.uacore

internal object AccessorySetEnvironmentFree: (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLibLoader.instance.ffi_uacore_rust_future_free_void(handle)
}
