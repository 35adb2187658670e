package ai.telrebex.playground.location.fused.listener

import ai.telrebex.playground.location.fused.model.ProximityAlertEvent

/**
 * Listener for proximity alert events: registration, triggering and errors
 */
interface ProximityAlertListener {
    /**
     * Gives the id that FusedLocation.removeProximityAlert takes later.
     */
    fun onRegistered(alertId: String)

    fun onTransition(event: ProximityAlertEvent)

    fun onError(exception: Exception)
}
