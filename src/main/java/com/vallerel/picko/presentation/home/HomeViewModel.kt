/*
 * Drives the home screen by combining the stored first-launch flag with the voice listener's state
 * into one StateFlow, and by passing pickup requests from the listener on as one-off side effects.
 * UI callbacks only start, stop or retry the listener, or write the onboarding flag, whose change
 * comes back through the combined flow.
 */
package com.vallerel.picko.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallerel.picko.core.localstorage.onboarding.OnboardingStorage
import com.vallerel.picko.data.speech.repository.SpeechSynthesisRepository
import com.vallerel.picko.domain.pickup.usecase.ListenForPickupUseCase
import com.vallerel.picko.presentation.voice.VoiceListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

private const val SUBSCRIPTION_TIMEOUT_MILLIS = 5_000L

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val onboardingStorage: OnboardingStorage,
    listenForPickup: ListenForPickupUseCase,
    speechSynthesis: SpeechSynthesisRepository
) : ViewModel() {

    /**
     * Buffered so the listener's send usually doesn't suspend while nothing collects;
     * receiveAsFlow delivers each effect to a single collector.
     */
    private val _sideEffect = Channel<HomeSideEffect>(Channel.BUFFERED)
    val sideEffect: Flow<HomeSideEffect> = _sideEffect.receiveAsFlow()

    private val voiceListener = VoiceListener(viewModelScope, listenForPickup, speechSynthesis) { model ->
        _sideEffect.send(HomeSideEffect.StartPickup(model))
    }

    /**
     * Stays HomeState(), with isFirstLaunch null, until both sources emit; WhileSubscribed keeps
     * the combine alive 5 s after the last collector leaves, so short gaps such as rotation don't
     * restart it.
     */
    val state: StateFlow<HomeState> = combine(
        onboardingStorage.isFirstLaunch,
        voiceListener.state
    ) { isFirstLaunch, voice ->
        HomeState(isFirstLaunch = isFirstLaunch, voice = voice)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(SUBSCRIPTION_TIMEOUT_MILLIS),
        initialValue = HomeState()
    )

    fun onStartClicked() {
        viewModelScope.launch { onboardingStorage.markOnboardingShown() }
    }

    fun onVoiceVisible() = voiceListener.start()

    fun onVoiceHidden() = voiceListener.stop()

    fun onMicClicked() = voiceListener.start()

    fun onVoiceAnnounce(text: String) = voiceListener.announceAndRetry(text)
}
