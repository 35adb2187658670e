/*
 * No-op completion for a Unit-returning call; takes Unit, returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryClearComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
