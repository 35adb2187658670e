/*
 * Pairs an alert id with one ProximityTransition value, ENTER or EXIT.
 */
package ai.telrebex.playground.location.fused.model

data class ProximityAlertEvent(
    val alertId: String,
    val transition: ProximityTransition
)
