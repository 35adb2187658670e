package com.vallerel.picko.data.pickuplink.di;

import com.vallerel.picko.data.pickuplink.datasource.PickoSessionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * A {@link Factory} for {@link PickoSessionApi} instances.
 */
public final class PickupLinkRepositoryModule_Companion_ProvidePickoSessionApiFactory
    implements Factory<PickoSessionApi> {
  private final Provider<Retrofit> retrofitProvider;

  private PickupLinkRepositoryModule_Companion_ProvidePickoSessionApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PickoSessionApi get() {
    // The Retrofit instance is fetched on every call and passed to the module's companion; nothing
    // is cached in this factory.
    return providePickoSessionApi(retrofitProvider.get());
  }

  public static PickupLinkRepositoryModule_Companion_ProvidePickoSessionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PickupLinkRepositoryModule_Companion_ProvidePickoSessionApiFactory(retrofitProvider);
  }

  public static PickoSessionApi providePickoSessionApi(Retrofit retrofit) {
    // Throws NullPointerException if the companion returns null, so callers never receive a null
    // API.
    return Preconditions.checkNotNullFromProvides(
        PickupLinkRepositoryModule.Companion.providePickoSessionApi(retrofit));
  }
}
