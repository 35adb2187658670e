/*
 * Same native call as RustFutureCompleteVoidFn, as a separate object used by verifyImpl.
 */
package ai.telrebex.playground.security.uacore

object RustFutureCompleteVoidSecondFn : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus): Unit {
        UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(future, continuation)
    }
}
