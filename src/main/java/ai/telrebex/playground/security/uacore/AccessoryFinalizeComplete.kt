/*
 * Completion handler for a Unit result that does no work and returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryFinalizeComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
