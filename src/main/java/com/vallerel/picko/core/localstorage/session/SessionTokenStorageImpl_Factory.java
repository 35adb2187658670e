package com.vallerel.picko.core.localstorage.session;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.vallerel.picko.core.crypto.CryptoManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionTokenStorageImpl_Factory implements Factory<SessionTokenStorageImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<CryptoManager> cryptoManagerProvider;

  private SessionTokenStorageImpl_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.cryptoManagerProvider = cryptoManagerProvider;
  }

  @Override
  public SessionTokenStorageImpl get() {
    // Both providers are queried on every call, so each new instance receives whatever they
    // currently return; the argument order must match the parameters of newInstance.
    return newInstance(dataStoreProvider.get(), cryptoManagerProvider.get());
  }

  public static SessionTokenStorageImpl_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<CryptoManager> cryptoManagerProvider) {
    return new SessionTokenStorageImpl_Factory(dataStoreProvider, cryptoManagerProvider);
  }

  public static SessionTokenStorageImpl newInstance(DataStore<Preferences> dataStore,
      CryptoManager cryptoManager) {
    return new SessionTokenStorageImpl(dataStore, cryptoManager);
  }
}
