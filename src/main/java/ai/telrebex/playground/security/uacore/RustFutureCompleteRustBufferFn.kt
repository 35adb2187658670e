/*
 * Hands a future handle and status object to the native complete call for RustBuffer results.
 */
package ai.telrebex.playground.security.uacore

object RustFutureCompleteRustBufferFn : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLibLoader.instance.ffi_uacore_rust_future_complete_rust_buffer(future, continuation)
    }
}
