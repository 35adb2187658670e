package com.vallerel.picko.core.network.quota;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KakaoQuotaGuardImpl_Factory implements Factory<KakaoQuotaGuardImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private KakaoQuotaGuardImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public KakaoQuotaGuardImpl get() {
    return newInstance(dataStoreProvider.get());
  }

  /**
   * The constructor is private, so create is the only way to obtain this factory, and each call
   * returns a new factory wrapping the given provider.
   */
  public static KakaoQuotaGuardImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new KakaoQuotaGuardImpl_Factory(dataStoreProvider);
  }

  public static KakaoQuotaGuardImpl newInstance(DataStore<Preferences> dataStore) {
    return new KakaoQuotaGuardImpl(dataStore);
  }
}
