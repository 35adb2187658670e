/*
 * Produces ListenForPickupUseCase objects that combine a SpeechRecognitionRepository with a
 * ContactRepository. create captures one provider per dependency, and each get() reads both and
 * builds a new use case through newInstance. Neither provider is touched until get() is called.
 */
package com.vallerel.picko.domain.pickup.usecase;

import com.vallerel.picko.data.contact.repository.ContactRepository;
import com.vallerel.picko.data.speech.repository.SpeechRecognitionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ListenForPickupUseCase_Factory implements Factory<ListenForPickupUseCase> {
  private final Provider<SpeechRecognitionRepository> speechRecognitionRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private ListenForPickupUseCase_Factory(
      Provider<SpeechRecognitionRepository> speechRecognitionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    this.speechRecognitionRepositoryProvider = speechRecognitionRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public ListenForPickupUseCase get() {
    // Java evaluates arguments from left to right, so the speech repository is requested before
    // the contact repository. If the first request throws, the second is never made.
    return newInstance(speechRecognitionRepositoryProvider.get(), contactRepositoryProvider.get());
  }

  public static ListenForPickupUseCase_Factory create(
      Provider<SpeechRecognitionRepository> speechRecognitionRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new ListenForPickupUseCase_Factory(speechRecognitionRepositoryProvider, contactRepositoryProvider);
  }

  public static ListenForPickupUseCase newInstance(
      SpeechRecognitionRepository speechRecognitionRepository, ContactRepository contactRepository) {
    return new ListenForPickupUseCase(speechRecognitionRepository, contactRepository);
  }
}
