/*
 * Contract for starting speech recognition, delivered as a flow of SpeechRecognitionEvent values.
 */
package com.vallerel.picko.data.speech.repository

import com.vallerel.picko.data.speech.model.SpeechRecognitionEvent
import kotlinx.coroutines.flow.Flow

interface SpeechRecognitionRepository {
    fun listen(): Flow<SpeechRecognitionEvent>
}
