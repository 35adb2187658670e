/*
 * The two kinds of transition a proximity alert can report, ENTER and EXIT.
 */
package ai.telrebex.playground.location.fused.model

enum class ProximityTransition {
    ENTER,
    EXIT
}
