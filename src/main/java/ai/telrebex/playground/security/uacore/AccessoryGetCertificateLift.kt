/*
 * Turns a RustBuffer returned by value into a ByteArray by delegating to ByteArrayConverter.lift.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryGetCertificateLift: (RustBuffer.ByValue) -> kotlin.ByteArray {
    override fun invoke(buffer: RustBuffer.ByValue): kotlin.ByteArray {
        return ByteArrayConverter.lift(buffer)
    }
}
