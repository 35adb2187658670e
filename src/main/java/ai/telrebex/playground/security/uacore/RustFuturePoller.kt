package ai.telrebex.playground.security.uacore

/**
 * Polls a Rust future that completes without a value.
 */
object RustFuturePoller {
    /**
     * Only for futures that complete with no value; a future returning a buffer needs the
     * rust_buffer poll.
     */
    val instance: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { future, callback, continuation ->
            UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(future, callback, continuation)
        }
}
