/*
 * Mirrors each voice listener state into the view model's shared state, collected from init for
 * the view model's lifetime.
 */
package com.vallerel.picko.presentation.pickup

import com.vallerel.picko.presentation.voice.VoiceListenState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class VoiceStateCollector(
    private val viewModel: PickupFlowViewModel,
) : FlowCollector<VoiceListenState> {
    override suspend fun emit(value: VoiceListenState) {
        viewModel._state.update { current -> current.copy(voice = value) }
    }
}
