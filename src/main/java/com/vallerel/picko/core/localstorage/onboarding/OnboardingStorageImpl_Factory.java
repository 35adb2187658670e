package com.vallerel.picko.core.localstorage.onboarding;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboardingStorageImpl_Factory implements Factory<OnboardingStorageImpl> {
  /**
   * The store is fetched on every get call rather than when the factory is made, so the provider
   * decides whether successive instances share one store.
   */
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private OnboardingStorageImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public OnboardingStorageImpl get() {
    return newInstance(dataStoreProvider.get());
  }

  public static OnboardingStorageImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new OnboardingStorageImpl_Factory(dataStoreProvider);
  }

  public static OnboardingStorageImpl newInstance(DataStore<Preferences> dataStore) {
    return new OnboardingStorageImpl(dataStore);
  }
}
