/*
 * Closed set of socket message kinds: a pedestrian's coordinate update or a session cancellation
 * with an optional reason.
 */
package com.vallerel.picko.data.pickuplink.dto

import com.vallerel.picko.core.common.model.Coordinate

sealed interface PickoSocketMessage {
    data class PedestrianLocation(val location: Coordinate) : PickoSocketMessage

    data class SessionCanceled(
        val reason: String?,
    ) : PickoSocketMessage
}
