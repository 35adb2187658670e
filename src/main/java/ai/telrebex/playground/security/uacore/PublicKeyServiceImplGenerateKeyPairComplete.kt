/*
 * Completion step for key-pair generation: the future yields Unit, so there is nothing to read.
 */
package ai.telrebex.playground.security.uacore

internal object PublicKeyServiceImplGenerateKeyPairComplete: (Unit) -> Unit {
    override fun invoke(future: Unit) {
    
}
}
