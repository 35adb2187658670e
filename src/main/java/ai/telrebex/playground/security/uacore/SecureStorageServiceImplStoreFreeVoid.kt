/*
 * Passes the store future's handle to ffi_uacore_rust_future_free_void, matching store's void
 * result.
 */
package ai.telrebex.playground.security.uacore

internal object SecureStorageServiceImplStoreFreeVoid: (Long) -> Unit {
    override fun invoke(handle: Long) {
    UniffiLibLoader
        .instance.ffi_uacore_rust_future_free_void(handle)
}
}
