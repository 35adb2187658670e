package com.vallerel.picko.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds a Retrofit from the injected OkHttpClient and Json. Each get() resolves both providers
 * again and calls the module method again.
 */
public final class NetworkModule_ProvidePickoRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private NetworkModule_ProvidePickoRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return providePickoRetrofit(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvidePickoRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ProvidePickoRetrofitFactory(clientProvider, jsonProvider);
  }

  /**
   * Three factories here bind the same Retrofit type, so this method alone decides which setup is
   * used. A null result throws NullPointerException.
   */
  public static Retrofit providePickoRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePickoRetrofit(client, json));
  }
}
