/*
 * One-off events the view model sends for the screen to handle.
 */
package com.vallerel.picko.presentation.main

import com.vallerel.picko.data.gleo.model.PickupRequestModel

sealed interface MainSideEffect {
    data class StartPickup(val request: PickupRequestModel) : MainSideEffect
}
