/*
 * Passes a future handle and a call status to the native complete call for RustBuffer results and
 * returns the buffer it gives back.
 */
package ai.telrebex.playground.security.uacore

public object FutureCompleteRustBufferA : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(`future`: Long, continuation: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLibLoader.instance.ffi_uacore_rust_future_complete_rust_buffer(
            future, continuation)
}
