/*
 * JNA callback taking a handle and a key RustBuffer, with a RustBuffer-result completion callback,
 * callback data and a UniffiForeignFuture out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfaceSecureStorageServiceMethod1: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        key: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
