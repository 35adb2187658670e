package com.vallerel.picko.core.localstorage.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the app DataStore. get() resolves the Context and calls the module method each time, so
 * caching comes only from how this binding is scoped.
 */
public final class LocalStorageModule_Companion_ProvideAppDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private LocalStorageModule_Companion_ProvideAppDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideAppDataStore(contextProvider.get());
  }

  public static LocalStorageModule_Companion_ProvideAppDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new LocalStorageModule_Companion_ProvideAppDataStoreFactory(contextProvider);
  }

  /**
   * A null result from the module method throws NullPointerException here, so no consumer ever
   * receives a null store.
   */
  public static DataStore<Preferences> provideAppDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(LocalStorageModule.Companion.provideAppDataStore(context));
  }
}
