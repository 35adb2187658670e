/*
 * Creates PickupRecommendRepositoryImpl instances by wrapping a provider of PickupRecommendApi.
 * Each get reads the provider once and passes the result to newInstance, which calls the
 * constructor.
 */
package com.vallerel.picko.data.place.repositoryimpl;

import com.vallerel.picko.data.place.datasource.PickupRecommendApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PickupRecommendRepositoryImpl_Factory implements Factory<PickupRecommendRepositoryImpl> {
  private final Provider<PickupRecommendApi> apiProvider;

  private PickupRecommendRepositoryImpl_Factory(Provider<PickupRecommendApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PickupRecommendRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static PickupRecommendRepositoryImpl_Factory create(
      Provider<PickupRecommendApi> apiProvider) {
    return new PickupRecommendRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Builds the repository from an api that has already been resolved, without using the provider.
   */
  public static PickupRecommendRepositoryImpl newInstance(PickupRecommendApi api) {
    return new PickupRecommendRepositoryImpl(api);
  }
}
