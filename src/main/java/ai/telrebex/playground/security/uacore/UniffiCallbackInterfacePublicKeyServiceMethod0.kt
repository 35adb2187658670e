/*
 * JNA callback taking a handle and a keyId RustBuffer, plus a void completion callback, callback
 * data and a UniffiForeignFuture out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfacePublicKeyServiceMethod0: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        keyId: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
