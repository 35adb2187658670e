package com.vallerel.picko.data.place.di;

import com.vallerel.picko.data.place.datasource.KakaoLocalApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class PlaceRepositoryModule_Companion_ProvideKakaoLocalApiFactory implements Factory<KakaoLocalApi> {
  private final Provider<Retrofit> retrofitProvider;

  private PlaceRepositoryModule_Companion_ProvideKakaoLocalApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KakaoLocalApi get() {
    // The module method runs on every get(), and nothing is cached here, so reuse depends on how
    // the Retrofit provider is bound.
    return provideKakaoLocalApi(retrofitProvider.get());
  }

  public static PlaceRepositoryModule_Companion_ProvideKakaoLocalApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PlaceRepositoryModule_Companion_ProvideKakaoLocalApiFactory(retrofitProvider);
  }

  public static KakaoLocalApi provideKakaoLocalApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // missing API object fails at injection instead of at its first call.
    return Preconditions.checkNotNullFromProvides(PlaceRepositoryModule.Companion.provideKakaoLocalApi(retrofit));
  }
}
