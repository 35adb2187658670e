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
public final class NetworkModule_ProvideKakaoLocalRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private NetworkModule_ProvideKakaoLocalRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideKakaoLocalRetrofit(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideKakaoLocalRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideKakaoLocalRetrofitFactory(clientProvider, jsonProvider);
  }

  /**
   * Three factories here bind the same Retrofit type, so this method alone decides which setup is
   * used. A null result throws NullPointerException.
   */
  public static Retrofit provideKakaoLocalRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideKakaoLocalRetrofit(client, json));
  }
}
