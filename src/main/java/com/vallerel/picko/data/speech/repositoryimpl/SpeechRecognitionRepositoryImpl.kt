/*
 * Turns the raw speech-to-text stream into recognition events by mapping each SpeechTextSource
 * event one-to-one. Only final text goes through SpokenPickupParser. Listening, partial and failed
 * events pass through with their text or error unchanged.
 */
package com.vallerel.picko.data.speech.repositoryimpl

import com.vallerel.picko.data.speech.datasource.SpeechTextEvent
import com.vallerel.picko.data.speech.datasource.SpeechTextSource
import com.vallerel.picko.data.speech.datasource.SpokenPickupParser
import com.vallerel.picko.data.speech.model.SpeechRecognitionEvent
import com.vallerel.picko.data.speech.repository.SpeechRecognitionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SpeechRecognitionRepositoryImpl @Inject constructor(
    private val speechTextSource: SpeechTextSource,
    private val spokenPickupParser: SpokenPickupParser,
) : SpeechRecognitionRepository {

    /**
     * Nothing is parsed until the returned flow is collected, because map only transforms upstream
     * events as they arrive.
     */
    override fun listen(): Flow<SpeechRecognitionEvent> =
        speechTextSource.listen().map { event ->
            when (event) {
                SpeechTextEvent.Listening -> SpeechRecognitionEvent.Listening
                is SpeechTextEvent.Partial -> SpeechRecognitionEvent.Partial(event.text)
                is SpeechTextEvent.Final -> {
                    // A null parse result means the final text held no pickup, so the raw text is
                    // carried in NotUnderstood instead.
                    val pickup = spokenPickupParser.parse(event.text)
                    if (pickup != null) {
                        SpeechRecognitionEvent.Understood(pickup)
                    } else {
                        SpeechRecognitionEvent.NotUnderstood(event.text)
                    }
                }
                is SpeechTextEvent.Failed -> SpeechRecognitionEvent.Failed(event.error)
            }
        }
}
