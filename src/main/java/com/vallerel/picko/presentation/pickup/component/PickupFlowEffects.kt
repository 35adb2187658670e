/*
 * Forwards one-time side effects from the pickup flow view model to the caller's callbacks, but
 * only while the screen's lifecycle is at least RESUMED. When the lifecycle drops below RESUMED,
 * reading stops, and it starts again on resume. A new view model or lifecycle owner restarts the
 * whole effect.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowSideEffect
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep

@Composable
internal fun PickupFlowEffects(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the long-running loop call the latest lambdas, so new callbacks
    // from recomposition take effect without restarting collection.
    val currentOnNavigate by rememberUpdatedState(onNavigate)
    val currentOnFlowFinished by rememberUpdatedState(onFlowFinished)
    val currentOnPickupRequested by rememberUpdatedState(onPickupRequested)

    LaunchedEffect(viewModel, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The loop has no exit of its own; it ends only when its coroutine is cancelled,
            // either on leaving RESUMED or on disposal.
            while (true) {
                when (val effect = viewModel.receiveSideEffect()) {
                    is PickupFlowSideEffect.NavigateTo -> currentOnNavigate(effect.step)
                    is PickupFlowSideEffect.StartPickup -> currentOnPickupRequested(effect.request)
                    PickupFlowSideEffect.FinishFlow -> currentOnFlowFinished()
                }
            }
        }
    }
}
