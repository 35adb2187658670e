/*
 * JNA callback taking a handle, key and value RustBuffers, a void completion callback, callback
 * data and a UniffiForeignFuture out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfaceSecureStorageServiceMethod0: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        key: RustBuffer.ByValue,
        value: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
