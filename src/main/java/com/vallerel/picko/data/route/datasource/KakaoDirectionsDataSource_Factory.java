/*
 * Creates KakaoDirectionsDataSource instances from a directions API provider and a quota guard
 * provider. Unlike the place repository factory, no fallback is involved. Each get resolves both
 * providers in constructor order and builds a new data source.
 */
package com.vallerel.picko.data.route.datasource;

import com.vallerel.picko.core.network.quota.KakaoQuotaGuard;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KakaoDirectionsDataSource_Factory implements Factory<KakaoDirectionsDataSource> {
  private final Provider<KakaoDirectionsApi> apiProvider;

  /**
   * Holds the same guard type that the place repository factory receives, so both can share one
   * instance if this provider is scoped.
   */
  private final Provider<KakaoQuotaGuard> quotaGuardProvider;

  private KakaoDirectionsDataSource_Factory(Provider<KakaoDirectionsApi> apiProvider,
      Provider<KakaoQuotaGuard> quotaGuardProvider) {
    this.apiProvider = apiProvider;
    this.quotaGuardProvider = quotaGuardProvider;
  }

  @Override
  public KakaoDirectionsDataSource get() {
    return newInstance(apiProvider.get(), quotaGuardProvider.get());
  }

  public static KakaoDirectionsDataSource_Factory create(Provider<KakaoDirectionsApi> apiProvider,
      Provider<KakaoQuotaGuard> quotaGuardProvider) {
    return new KakaoDirectionsDataSource_Factory(apiProvider, quotaGuardProvider);
  }

  public static KakaoDirectionsDataSource newInstance(KakaoDirectionsApi api,
      KakaoQuotaGuard quotaGuard) {
    return new KakaoDirectionsDataSource(api, quotaGuard);
  }
}
