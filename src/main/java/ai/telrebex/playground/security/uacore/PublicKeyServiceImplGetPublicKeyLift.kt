/*
 * Turns the RustBuffer holding the public key into a ByteArray by delegating to
 * ByteArrayConverter.lift.
 */
package ai.telrebex.playground.security.uacore

internal object PublicKeyServiceImplGetPublicKeyLift: (RustBuffer.ByValue) -> ByteArray {
    override fun invoke(rustBuffer: RustBuffer.ByValue): ByteArray {
    return ByteArrayConverter.lift(rustBuffer)
}
}
