/*
 * Lifts a by-value RustBuffer into a ByteArray through ByteArrayConverter.
 */
package ai.telrebex.playground.security.uacore

internal object AccessorySignLift: (RustBuffer.ByValue) -> kotlin.ByteArray {
    override fun invoke(buffer: RustBuffer.ByValue): kotlin.ByteArray {
        return ByteArrayConverter.lift(buffer)
    }
}
