/*
 * Completion for a Unit-returning call; discards the result and returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object CoreFinalizeComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
