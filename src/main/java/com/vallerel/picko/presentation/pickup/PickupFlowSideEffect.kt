/*
 * One-shot commands the view model sends through its channel: move to a step, start a new pickup
 * from a voice request, or close the flow.
 */
package com.vallerel.picko.presentation.pickup

import androidx.compose.runtime.Stable
import com.vallerel.picko.data.gleo.model.PickupRequestModel

internal sealed interface PickupFlowSideEffect {
    @Stable
    data class NavigateTo(val step: PickupStep) : PickupFlowSideEffect

    @Stable
    data class StartPickup(val request: PickupRequestModel) : PickupFlowSideEffect

    @Stable
    data object FinishFlow : PickupFlowSideEffect
}
