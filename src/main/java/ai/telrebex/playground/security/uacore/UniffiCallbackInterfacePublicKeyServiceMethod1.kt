/*
 * JNA callback taking a handle and a keyId RustBuffer, completing through a RustBuffer-result
 * callback, with callback data and a UniffiForeignFuture out-parameter.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfacePublicKeyServiceMethod1: com.sun.jna.Callback {
    fun callback(
        uniffiHandle: Long,
        keyId: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
        uniffiCallbackData: Long,
        uniffiOutReturn: UniffiForeignFuture,
    )
}
