/*
 * Lists the one-off events the home screen emits; StartPickup carries the pickup request.
 */
package com.vallerel.picko.presentation.home

import com.vallerel.picko.data.gleo.model.PickupRequestModel

sealed interface HomeSideEffect {
    data class StartPickup(val request: PickupRequestModel) : HomeSideEffect
}
