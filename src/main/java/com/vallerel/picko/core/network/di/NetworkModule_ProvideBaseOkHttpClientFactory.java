package com.vallerel.picko.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Has no dependencies, so create() always returns one shared factory. get() still asks the module
 * for a client on every call.
 */
public final class NetworkModule_ProvideBaseOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideBaseOkHttpClient();
  }

  public static NetworkModule_ProvideBaseOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static OkHttpClient provideBaseOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideBaseOkHttpClient());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideBaseOkHttpClientFactory INSTANCE = new NetworkModule_ProvideBaseOkHttpClientFactory();
  }
}
