/*
 * JNA callback taking a handle and a key RustBuffer, a void completion callback, callback data and
 * a UniffiForeignFuture out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfaceSecureStorageServiceMethod2: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        key: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
