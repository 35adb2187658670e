package com.vallerel.picko.data.speech.datasource

import com.vallerel.picko.data.speech.model.SpeechRecognitionError

/** A single event from the speech-recognition engine, already mapped to domain error types. */
sealed interface SpeechTextEvent {
    /**
     * Can arrive twice, once when the engine is ready and again when recognition starts.
     */
    data object Listening : SpeechTextEvent
    data class Partial(val text: String) : SpeechTextEvent
    data class Final(val text: String) : SpeechTextEvent
    data class Failed(val error: SpeechRecognitionError) : SpeechTextEvent
}
