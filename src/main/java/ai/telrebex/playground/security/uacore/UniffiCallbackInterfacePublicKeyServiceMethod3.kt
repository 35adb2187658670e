/*
 * JNA callback receiving a handle with keyId, message and signature RustBuffers, then a void
 * completion callback, callback data and a UniffiForeignFuture out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfacePublicKeyServiceMethod3: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        keyId: RustBuffer.ByValue,
        message: RustBuffer.ByValue,
        signature: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
