package com.vallerel.picko.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Has no dependencies, so create() always returns one shared factory. get() still asks the module
 * for a client on every call.
 */
public final class NetworkModule_ProvidePickoSocketClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return providePickoSocketClient();
  }

  public static NetworkModule_ProvidePickoSocketClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static OkHttpClient providePickoSocketClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePickoSocketClient());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvidePickoSocketClientFactory INSTANCE = new NetworkModule_ProvidePickoSocketClientFactory();
  }
}
