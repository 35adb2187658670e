/*
 * Completion step that takes Unit and returns Unit, doing nothing else.
 */
package ai.telrebex.playground.security.uacore

internal object CoreClearComplete: (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
