/*
 * No-op completion handler that maps a Unit result to Unit.
 */
package ai.telrebex.playground.security.uacore

internal object CoreCreateComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
