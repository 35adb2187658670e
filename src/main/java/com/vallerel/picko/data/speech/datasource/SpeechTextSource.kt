package com.vallerel.picko.data.speech.datasource

import kotlinx.coroutines.flow.Flow

/**
 * Streams raw speech-recognition events for a single utterance. Cold flow: each
 * collection opens the mic and closes the recognizer when the collector (or engine) stops.
 */
interface SpeechTextSource {
    /**
     * The Telrebex source completes the flow after its first Final or Failed event.
     */
    fun listen(): Flow<SpeechTextEvent>
}
