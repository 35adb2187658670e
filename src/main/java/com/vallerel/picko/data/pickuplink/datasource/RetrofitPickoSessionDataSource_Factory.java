/*
 * Builds RetrofitPickoSessionDataSource objects from a PickoSessionApi held behind a provider.
 * create() is the only way to build the factory, get() resolves the API on each call, and
 * newInstance() takes an API object directly.
 */
package com.vallerel.picko.data.pickuplink.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link RetrofitPickoSessionDataSource} instances.
 */
public final class RetrofitPickoSessionDataSource_Factory
    implements Factory<RetrofitPickoSessionDataSource> {
  private final Provider<PickoSessionApi> apiProvider;

  private RetrofitPickoSessionDataSource_Factory(Provider<PickoSessionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RetrofitPickoSessionDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RetrofitPickoSessionDataSource_Factory create(Provider<PickoSessionApi> apiProvider) {
    return new RetrofitPickoSessionDataSource_Factory(apiProvider);
  }

  /**
   * No provider is consulted here; the given API is passed straight to the constructor.
   */
  public static RetrofitPickoSessionDataSource newInstance(PickoSessionApi api) {
    return new RetrofitPickoSessionDataSource(api);
  }
}
