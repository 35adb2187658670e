/*
 * Supplies FakeRouteRepository instances through one shared, stateless factory.
 * KakaoRouteRepository_Factory requests these repositories as its fallback.
 */
package com.vallerel.picko.data.route.repositoryimpl;

import dagger.internal.Factory;

public final class FakeRouteRepository_Factory implements Factory<FakeRouteRepository> {
  @Override
  public FakeRouteRepository get() {
    return newInstance();
  }

  public static FakeRouteRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FakeRouteRepository newInstance() {
    return new FakeRouteRepository();
  }

  /**
   * Holds the one shared factory, which is created on first use by create.
   */
  private static final class InstanceHolder {
    static final FakeRouteRepository_Factory INSTANCE = new FakeRouteRepository_Factory();
  }
}
