/*
 * Passes the get-public-key future's handle to ffi_uacore_rust_future_free_rust_buffer, the buffer
 * variant, because that call returns bytes.
 */
package ai.telrebex.playground.security.uacore

internal object PublicKeyServiceImplGetPublicKeyFreeBuffer: (Long) -> Unit {
    override fun invoke(handle: Long) {
    UniffiLibLoader
        .instance.ffi_uacore_rust_future_free_rust_buffer(handle)
}
}
