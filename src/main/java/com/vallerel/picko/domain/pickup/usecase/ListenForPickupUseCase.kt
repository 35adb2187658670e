/*
 * Turns the speech recognition stream into pickup listen events, one output event for each
 * recognition event. Listening, partial, not-understood and failed events pass straight through
 * with their text or error. An understood request also needs a contact lookup on its passenger
 * name, and that lookup decides whether the request goes on or is reported as an unknown contact.
 */
package com.vallerel.picko.domain.pickup.usecase

import com.vallerel.picko.data.contact.model.ContactLookupResult
import com.vallerel.picko.data.contact.repository.ContactRepository
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.speech.model.SpeechRecognitionEvent
import com.vallerel.picko.data.speech.repository.SpeechRecognitionRepository
import com.vallerel.picko.domain.pickup.model.PickupListenEvent
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ListenForPickupUseCase @Inject constructor(
    private val speechRecognitionRepository: SpeechRecognitionRepository,
    private val contactRepository: ContactRepository,
) {
    operator fun invoke(): Flow<PickupListenEvent> =
        speechRecognitionRepository.listen().map { event ->
            when (event) {
                SpeechRecognitionEvent.Listening -> PickupListenEvent.Listening
                is SpeechRecognitionEvent.Partial -> PickupListenEvent.Partial(event.text)
                is SpeechRecognitionEvent.Understood -> checkContact(event.request)
                is SpeechRecognitionEvent.NotUnderstood -> PickupListenEvent.NotUnderstood(event.text)
                is SpeechRecognitionEvent.Failed -> PickupListenEvent.Failed(event.error)
            }
        }

    private suspend fun checkContact(request: PickupRequestModel): PickupListenEvent = try {
        // Any lookup result other than NotFound counts as registered, whatever kind of result it
        // is.
        val registered = contactRepository.findByName(request.passenger) !=
            ContactLookupResult.NotFound
        if (registered) PickupListenEvent.Requested(request)
        else PickupListenEvent.ContactNotFound(request.passenger)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (e: Exception) {
        // A failed contact lookup still passes the request on.
        PickupListenEvent.Requested(request)
    }
}
