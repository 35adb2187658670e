package ai.telrebex.playground.location.fused.listener

import ai.telrebex.playground.location.fused.model.LocationData

/**
 * Callback for location events (updates and errors)
 */
interface FusedLocationListener {
    /**
     * Called to notify subscribed clients on location updates.
     * @param location the updated location
     */
    fun onChanged(location: LocationData?)

    /**
     * Called to notify subscribed clients on a processing error.
     * @param exception a specific error that may occur
     */
    fun onError(exception: Exception)
}
