/*
 * Kinds of failure a speech recognition attempt can report.
 */
package com.vallerel.picko.data.speech.model

enum class SpeechRecognitionError {
    Timeout,
    Network,
    Microphone,
    NotAuthorized,
    Unknown,
}
