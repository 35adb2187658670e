/*
 * Lifts a by-value RustBuffer into a Token by delegating to TokenConverter.
 */
package ai.telrebex.playground.security.uacore

internal object CoreGetTokenLift: (RustBuffer.ByValue) -> Token {
    override fun invoke(buffer: RustBuffer.ByValue): Token {
        return TokenConverter.lift(buffer)
    }
}
