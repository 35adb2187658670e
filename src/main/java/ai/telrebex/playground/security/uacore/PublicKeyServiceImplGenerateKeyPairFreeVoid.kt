/*
 * Passes the key-pair generation future's handle to ffi_uacore_rust_future_free_void on
 * UniffiLibLoader.instance.
 */
package ai.telrebex.playground.security.uacore

internal object PublicKeyServiceImplGenerateKeyPairFreeVoid: (Long) -> Unit {
    override fun invoke(handle: Long) {
    UniffiLibLoader
        .instance.ffi_uacore_rust_future_free_void(handle)
}
}
