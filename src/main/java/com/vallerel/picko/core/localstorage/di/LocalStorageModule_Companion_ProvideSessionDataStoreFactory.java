package com.vallerel.picko.core.localstorage.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields the same DataStore<Preferences> type as the app store factory; only the module method
 * called here tells the two stores apart.
 */
public final class LocalStorageModule_Companion_ProvideSessionDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private LocalStorageModule_Companion_ProvideSessionDataStoreFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideSessionDataStore(contextProvider.get());
  }

  public static LocalStorageModule_Companion_ProvideSessionDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new LocalStorageModule_Companion_ProvideSessionDataStoreFactory(contextProvider);
  }

  /**
   * A null result from the module method throws NullPointerException here, so no consumer ever
   * receives a null session store.
   */
  public static DataStore<Preferences> provideSessionDataStore(Context context) {
    return Preconditions.checkNotNullFromProvides(LocalStorageModule.Companion.provideSessionDataStore(context));
  }
}
