/*
 * Sealed set of events a recognition session reports: listening state, partial transcript text, a
 * parsed PickupRequestModel, text that could not be parsed, or a failure with its
 * SpeechRecognitionError.
 */
package com.vallerel.picko.data.speech.model

import com.vallerel.picko.data.gleo.model.PickupRequestModel

sealed interface SpeechRecognitionEvent {
    data object Listening : SpeechRecognitionEvent

    data class Partial(
        val text: String,
    ) : SpeechRecognitionEvent

    data class Understood(
        val request: PickupRequestModel,
    ) : SpeechRecognitionEvent

    data class NotUnderstood(
        val text: String,
    ) : SpeechRecognitionEvent

    data class Failed(
        val error: SpeechRecognitionError,
    ) : SpeechRecognitionEvent
}
