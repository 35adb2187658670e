/*
 * Converts the RustBuffer holding a signature into a ByteArray through ByteArrayConverter.lift.
 */
package ai.telrebex.playground.security.uacore

internal object PublicKeyServiceImplSignLift: (RustBuffer.ByValue) -> ByteArray {
    override fun invoke(rustBuffer: RustBuffer.ByValue): ByteArray {
    return ByteArrayConverter.lift(rustBuffer)
}
}
