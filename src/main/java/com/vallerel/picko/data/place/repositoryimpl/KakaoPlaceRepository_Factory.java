/*
 * Builds KakaoPlaceRepository instances from three providers: the Kakao local API, the quota guard
 * and a FakePlaceRepository passed in as the fallback. create stores the providers. Each get call
 * reads all three and hands them to newInstance, so whether those dependencies are shared or fresh
 * depends on the providers supplied.
 */
package com.vallerel.picko.data.place.repositoryimpl;

import com.vallerel.picko.core.network.quota.KakaoQuotaGuard;
import com.vallerel.picko.data.place.datasource.KakaoLocalApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KakaoPlaceRepository_Factory implements Factory<KakaoPlaceRepository> {
  private final Provider<KakaoLocalApi> localApiProvider;

  private final Provider<KakaoQuotaGuard> quotaGuardProvider;

  private final Provider<FakePlaceRepository> fallbackProvider;

  private KakaoPlaceRepository_Factory(Provider<KakaoLocalApi> localApiProvider,
      Provider<KakaoQuotaGuard> quotaGuardProvider,
      Provider<FakePlaceRepository> fallbackProvider) {
    this.localApiProvider = localApiProvider;
    this.quotaGuardProvider = quotaGuardProvider;
    this.fallbackProvider = fallbackProvider;
  }

  @Override
  public KakaoPlaceRepository get() {
    // Providers are read in the constructor's argument order, and a new repository is built on
    // every call.
    return newInstance(localApiProvider.get(), quotaGuardProvider.get(), fallbackProvider.get());
  }

  public static KakaoPlaceRepository_Factory create(Provider<KakaoLocalApi> localApiProvider,
      Provider<KakaoQuotaGuard> quotaGuardProvider,
      Provider<FakePlaceRepository> fallbackProvider) {
    return new KakaoPlaceRepository_Factory(localApiProvider, quotaGuardProvider, fallbackProvider);
  }

  /**
   * Builds the repository directly from dependencies that have already been resolved, without
   * going through any provider.
   */
  public static KakaoPlaceRepository newInstance(KakaoLocalApi localApi,
      KakaoQuotaGuard quotaGuard, FakePlaceRepository fallback) {
    return new KakaoPlaceRepository(localApi, quotaGuard, fallback);
  }
}
