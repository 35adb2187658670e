/*
 * Closed set of voice listening phases, so a when over it can cover every case. Only Failed
 * carries data, the recognition error; the rest are data objects.
 */
package com.vallerel.picko.presentation.voice

import com.vallerel.picko.data.speech.model.SpeechRecognitionError

sealed interface VoiceListenStatus {
    data object Idle : VoiceListenStatus

    data object Listening : VoiceListenStatus

    data class Failed(
        val error: SpeechRecognitionError,
    ) : VoiceListenStatus

    data object NotUnderstood : VoiceListenStatus

    data object ContactNotFound : VoiceListenStatus
}
