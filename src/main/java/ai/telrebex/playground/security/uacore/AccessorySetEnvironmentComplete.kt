/*
 * Completion for a call with no result; returns Unit without side effects.
 */
package ai.telrebex.playground.security.uacore

internal object AccessorySetEnvironmentComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
