/*
 * Unit completion that has no work to do and returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object CoreSetEnvironmentComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
