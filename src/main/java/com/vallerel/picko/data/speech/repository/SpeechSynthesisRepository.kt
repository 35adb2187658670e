package com.vallerel.picko.data.speech.repository

/**
 * This is bound app-wide as a singleton through SpeechSynthesisModule.
 */
interface SpeechSynthesisRepository {
    /**
     * Speak the given [text] and await completion.
     *
     * @return `true` if speech reached normal completion (onDone),
     *         `false` if it was interrupted, errored, failed to initialize, or timed out.
     */
    suspend fun speak(text: String): Boolean
}
