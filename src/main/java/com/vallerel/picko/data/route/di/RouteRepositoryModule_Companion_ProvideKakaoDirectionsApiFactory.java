package com.vallerel.picko.data.route.di;

import com.vallerel.picko.data.route.datasource.KakaoDirectionsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class RouteRepositoryModule_Companion_ProvideKakaoDirectionsApiFactory implements Factory<KakaoDirectionsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private RouteRepositoryModule_Companion_ProvideKakaoDirectionsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KakaoDirectionsApi get() {
    // The module method runs on each get(), and this class keeps no instance between calls.
    return provideKakaoDirectionsApi(retrofitProvider.get());
  }

  public static RouteRepositoryModule_Companion_ProvideKakaoDirectionsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RouteRepositoryModule_Companion_ProvideKakaoDirectionsApiFactory(retrofitProvider);
  }

  public static KakaoDirectionsApi provideKakaoDirectionsApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null from the module method into an immediate
    // NullPointerException here, instead of a later failure in the directions data source.
    return Preconditions.checkNotNullFromProvides(RouteRepositoryModule.Companion.provideKakaoDirectionsApi(retrofit));
  }
}
