package com.vallerel.picko.presentation.pickup.resolve

import androidx.compose.runtime.Composable

import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowState

/**
 * Keeps the resolve screen's sample lambda as one shared value; the state sets only a pickup
 * request.
 */
internal object ComposableSingletonsResolveScreenKt {
    // Renders the resolve screen with a sample pickup request and a no-op back callback.
    val resolveScreenPreview: @Composable () -> Unit = {
        val state = PickupFlowState(
            request = PickupRequestModel(passenger = "현대"),
        )

        ResolveScreen(state = state, onRequestContactPermission = { })
    }
}
