/*
 * Completion step for verification: the future yields Unit, so the body is empty.
 */
package ai.telrebex.playground.security.uacore

internal object PublicKeyServiceImplVerifyComplete: (Unit) -> Unit {
    override fun invoke(future: Unit) {
    
}
}
