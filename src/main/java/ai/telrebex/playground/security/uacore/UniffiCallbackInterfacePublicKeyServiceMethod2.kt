/*
 * JNA callback taking a handle, keyId and message RustBuffers, a RustBuffer-result completion
 * callback, callback data and a UniffiForeignFuture passed as out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfacePublicKeyServiceMethod2: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        keyId: RustBuffer.ByValue,
        message: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
