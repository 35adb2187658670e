/*
 * Assembles HomeViewModel objects from three providers: onboarding storage, the pickup-listening
 * use case and speech synthesis. create stores the providers. Each get() reads one value from each
 * provider in that order and hands the values to newInstance, which calls the view-model
 * constructor with the same order.
 */
package com.vallerel.picko.presentation.home;

import com.vallerel.picko.core.localstorage.onboarding.OnboardingStorage;
import com.vallerel.picko.data.speech.repository.SpeechSynthesisRepository;
import com.vallerel.picko.domain.pickup.usecase.ListenForPickupUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each provider field is final and set once in the private constructor, so a factory's wiring
   * cannot change after create.
   */
  private final Provider<OnboardingStorage> onboardingStorageProvider;

  private final Provider<ListenForPickupUseCase> listenForPickupProvider;

  private final Provider<SpeechSynthesisRepository> speechSynthesisProvider;

  private HomeViewModel_Factory(Provider<OnboardingStorage> onboardingStorageProvider,
      Provider<ListenForPickupUseCase> listenForPickupProvider,
      Provider<SpeechSynthesisRepository> speechSynthesisProvider) {
    this.onboardingStorageProvider = onboardingStorageProvider;
    this.listenForPickupProvider = listenForPickupProvider;
    this.speechSynthesisProvider = speechSynthesisProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call builds a new HomeViewModel. If any provider throws, the providers after it are not
    // read and nothing is built.
    return newInstance(onboardingStorageProvider.get(), listenForPickupProvider.get(), speechSynthesisProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<OnboardingStorage> onboardingStorageProvider,
      Provider<ListenForPickupUseCase> listenForPickupProvider,
      Provider<SpeechSynthesisRepository> speechSynthesisProvider) {
    return new HomeViewModel_Factory(onboardingStorageProvider, listenForPickupProvider, speechSynthesisProvider);
  }

  public static HomeViewModel newInstance(OnboardingStorage onboardingStorage,
      ListenForPickupUseCase listenForPickup, SpeechSynthesisRepository speechSynthesis) {
    return new HomeViewModel(onboardingStorage, listenForPickup, speechSynthesis);
  }
}
