/*
 * Completion handler with nothing to convert: takes Unit and returns Unit.
 */
package ai.telrebex.playground.security.uacore

internal object CoreInitializeComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
