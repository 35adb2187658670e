/*
 * Converts proximity alert data between public models and transfer objects. Requests go out with a
 * caller-supplied alertId, and events come back with their integer transition codes mapped to
 * ProximityTransition. The two private helpers are inverse mappings over ENTER and EXIT.
 */
package ai.telrebex.playground.location.fused.mapper

import ai.telrebex.playground.location.fused.model.ProximityAlertEvent
import ai.telrebex.playground.location.fused.model.ProximityAlertEventTransData
import ai.telrebex.playground.location.fused.model.ProximityAlertRequest
import ai.telrebex.playground.location.fused.model.ProximityAlertTransData
import ai.telrebex.playground.location.fused.model.ProximityTransition

/**
 * Returns null, dropping the event, when the code is neither TRANSITION_ENTER nor TRANSITION_EXIT.
 */
internal fun ProximityAlertEventTransData.toProximityAlertEvent(): ProximityAlertEvent? =
    transitionType.toTransition()?.let { transition ->
        ProximityAlertEvent(
            alertId = alertId,
            transition = transition,
        )
    }

private fun Int.toTransition(): ProximityTransition? =
    when (this) {
        ProximityAlertTransData.TRANSITION_ENTER -> ProximityTransition.ENTER
        ProximityAlertTransData.TRANSITION_EXIT -> ProximityTransition.EXIT
        else -> null
    }

/**
 * Encodes each requested transition in the same order; an empty list stays empty.
 */
internal fun ProximityAlertRequest.toProximityAlertTransData(alertId: String): ProximityAlertTransData =
    ProximityAlertTransData(
        alertId = alertId,
        latitude = latitude,
        longitude = longitude,
        radiusMeters = radiusMeters,
        transitionTypes = transitionTypes.map { it.toTransitionType() },
    )

private fun ProximityTransition.toTransitionType(): Int =
    when (this) {
        ProximityTransition.ENTER -> ProximityAlertTransData.TRANSITION_ENTER
        ProximityTransition.EXIT -> ProximityAlertTransData.TRANSITION_EXIT
    }
