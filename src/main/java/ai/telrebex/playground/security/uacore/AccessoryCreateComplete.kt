/*
 * Completion step for a Unit result; it ignores its input and returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object AccessoryCreateComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
