package com.vallerel.picko.presentation.voice

import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.speech.repository.SpeechSynthesisRepository
import com.vallerel.picko.domain.pickup.model.PickupListenEvent
import com.vallerel.picko.domain.pickup.usecase.ListenForPickupUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Each start allows one listen plus up to two retries, so at most three listens.
 */
private const val MAX_AUTO_RETRIES = 2

/**
 * Drives a voice listen for a pickup request and exposes its progress as [state].
 *
 * After a spoken reply ([announceAndRetry]) a fresh listen is started, at most
 * [MAX_AUTO_RETRIES] times per [start].
 */
class VoiceListener(
    private val scope: CoroutineScope,
    private val listenForPickup: ListenForPickupUseCase,
    private val speechSynthesis: SpeechSynthesisRepository,
    private val onRequested: suspend (PickupRequestModel) -> Unit,
) {
    private val _state = MutableStateFlow(VoiceListenState())
    val state: StateFlow<VoiceListenState> = _state.asStateFlow()

    private var listenJob: Job? = null
    private var announceJob: Job? = null
    private var autoRetryCount = 0

    /** Starts listening for a request and resets the auto-retry count. */
    fun start() {
        // A pending announcement would otherwise start its own listen after this restart.
        announceJob?.cancel()
        autoRetryCount = 0
        listen()
    }

    fun stop() {
        // Announcement goes first, so a speech that finishes during teardown can't launch a new
        // listen.
        announceJob?.cancel()
        announceJob = null
        listenJob?.cancel()
        listenJob = null
        _state.value = VoiceListenState()
    }

    /**
     * Speaks [text], then starts one fresh listen to catch the user's retry if the speech
     * succeeded and the retry budget isn't used up. Ignored while a previous announcement is
     * still active.
     */
    fun announceAndRetry(text: String) {
        // Overlapping calls are dropped, so only one reply can spend the retry budget at a time.
        if (announceJob?.isActive == true) return
        announceJob = scope.launch {
            // The budget is checked after speaking ends, and a failed speak never retries.
            if (speechSynthesis.speak(text) && autoRetryCount < MAX_AUTO_RETRIES) {
                autoRetryCount++
                listen()
            }
        }
    }

    private fun listen() {
        // Only one collector may write state, or an older listen could overwrite the new one.
        listenJob?.cancel()
        // Clears the previous transcript or error before the new listen reports anything.
        _state.value = VoiceListenState()
        listenJob = scope.launch {
            listenForPickup().collect { event -> onEvent(event) }
        }
    }

    private suspend fun onEvent(event: PickupListenEvent) {
        // Listening keeps the existing transcript. Every other state-changing event replaces the
        // whole state, and Requested leaves it untouched.
        when (event) {
            is PickupListenEvent.Listening ->
                _state.value = _state.value.copy(status = VoiceListenStatus.Listening)
            is PickupListenEvent.Partial ->
                // Show the live transcript while the user speaks.
                _state.value = VoiceListenState(status = VoiceListenStatus.Listening, recognizedText = event.text)
            is PickupListenEvent.Requested -> onRequested(event.request)
            is PickupListenEvent.NotUnderstood ->
                // Hold the misheard transcript so the user can see what was caught.
                _state.value = VoiceListenState(status = VoiceListenStatus.NotUnderstood, recognizedText = event.text)
            is PickupListenEvent.ContactNotFound ->
                _state.value = VoiceListenState(status = VoiceListenStatus.ContactNotFound)
            is PickupListenEvent.Failed -> _state.value = VoiceListenState(status = VoiceListenStatus.Failed(event.error))
        }
    }
}
