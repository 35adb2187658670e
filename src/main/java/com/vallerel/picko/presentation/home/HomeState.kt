/*
 * Snapshot of home screen state: first-launch flag, null by default, plus voice-listener state.
 */
package com.vallerel.picko.presentation.home

import com.vallerel.picko.presentation.voice.VoiceListenState

data class HomeState(
    val isFirstLaunch: Boolean? = null,
    val voice: VoiceListenState = VoiceListenState()
)
