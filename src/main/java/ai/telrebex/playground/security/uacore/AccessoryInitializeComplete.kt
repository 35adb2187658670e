/*
 * Unit completion that performs no work and simply returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryInitializeComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
