/*
 * Converts the RustBuffer returned by retrieve into a ByteArray via ByteArrayConverter.lift.
 */
package ai.telrebex.playground.security.uacore

internal object SecureStorageServiceImplRetrieveLift: (RustBuffer.ByValue) -> ByteArray {
    override fun invoke(rustBuffer: RustBuffer.ByValue): ByteArray {
    return ByteArrayConverter.lift(rustBuffer)
}
}
