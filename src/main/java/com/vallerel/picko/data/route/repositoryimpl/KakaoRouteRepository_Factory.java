/*
 * Builds KakaoRouteRepository from a KakaoDirectionsDataSource provider and a FakeRouteRepository
 * provider that serves as the fallback. The quota guard reaches this repository only indirectly,
 * through the data source that KakaoDirectionsDataSource_Factory builds. Each get resolves both
 * providers and passes them to newInstance.
 */
package com.vallerel.picko.data.route.repositoryimpl;

import com.vallerel.picko.data.route.datasource.KakaoDirectionsDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KakaoRouteRepository_Factory implements Factory<KakaoRouteRepository> {
  private final Provider<KakaoDirectionsDataSource> directionsProvider;

  /**
   * Provides the fake route repository that is handed to the constructor as the fallback.
   */
  private final Provider<FakeRouteRepository> fallbackProvider;

  private KakaoRouteRepository_Factory(Provider<KakaoDirectionsDataSource> directionsProvider,
      Provider<FakeRouteRepository> fallbackProvider) {
    this.directionsProvider = directionsProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public KakaoRouteRepository get() {
    // Resolves the data source first and the fallback second, matching the constructor's parameter
    // order.
    return newInstance(directionsProvider.get(), fallbackProvider.get());
  }

  public static KakaoRouteRepository_Factory create(
      Provider<KakaoDirectionsDataSource> directionsProvider,
      Provider<FakeRouteRepository> fallbackProvider) {
    return new KakaoRouteRepository_Factory(directionsProvider, fallbackProvider);
  }

  public static KakaoRouteRepository newInstance(KakaoDirectionsDataSource directions,
      FakeRouteRepository fallback) {
    return new KakaoRouteRepository(directions, fallback);
  }
}
