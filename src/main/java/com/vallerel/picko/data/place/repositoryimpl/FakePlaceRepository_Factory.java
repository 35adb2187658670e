/*
 * Supplies FakePlaceRepository instances through one shared, stateless factory; each get call
 * builds a new repository, which needs no dependencies.
 */
package com.vallerel.picko.data.place.repositoryimpl;

import dagger.internal.Factory;

public final class FakePlaceRepository_Factory implements Factory<FakePlaceRepository> {
  @Override
  public FakePlaceRepository get() {
    return newInstance();
  }

  public static FakePlaceRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FakePlaceRepository newInstance() {
    return new FakePlaceRepository();
  }

  /**
   * Holds the one shared factory, which is created only when create first reads it.
   */
  private static final class InstanceHolder {
    static final FakePlaceRepository_Factory INSTANCE = new FakePlaceRepository_Factory();
  }
}
