package com.vallerel.picko.data.place.di;

import com.vallerel.picko.data.place.datasource.PickupRecommendApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class PlaceRepositoryModule_Companion_ProvidePickupRecommendApiFactory implements Factory<PickupRecommendApi> {
  private final Provider<Retrofit> retrofitProvider;

  private PlaceRepositoryModule_Companion_ProvidePickupRecommendApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PickupRecommendApi get() {
    // This resolves Retrofit and calls the module method on each get(), and nothing is cached in
    // this class.
    return providePickupRecommendApi(retrofitProvider.get());
  }

  public static PlaceRepositoryModule_Companion_ProvidePickupRecommendApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PlaceRepositoryModule_Companion_ProvidePickupRecommendApiFactory(retrofitProvider);
  }

  public static PickupRecommendApi providePickupRecommendApi(Retrofit retrofit) {
    // A null from the module method throws NullPointerException here, so the error appears where
    // the object is built rather than where the API is first used.
    return Preconditions.checkNotNullFromProvides(PlaceRepositoryModule.Companion.providePickupRecommendApi(retrofit));
  }
}
