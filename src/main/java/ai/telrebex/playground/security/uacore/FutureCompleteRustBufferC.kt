/*
 * Forwards a future handle and a call status to the native RustBuffer complete call and returns
 * the buffer that call produces.
 */
package ai.telrebex.playground.security.uacore

public object FutureCompleteRustBufferC : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, continuation: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLibLoader.instance.ffi_uacore_rust_future_complete_rust_buffer(
            future, continuation)
}
