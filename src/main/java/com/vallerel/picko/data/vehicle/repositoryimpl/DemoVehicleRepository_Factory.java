/*
 * Turns a provider of KakaoDirectionsDataSource into DemoVehicleRepository objects. create stores
 * the provider, and each get() takes a data source from it and builds a new repository through
 * newInstance.
 */
package com.vallerel.picko.data.vehicle.repositoryimpl;

import com.vallerel.picko.data.route.datasource.KakaoDirectionsDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DemoVehicleRepository_Factory implements Factory<DemoVehicleRepository> {
  private final Provider<KakaoDirectionsDataSource> directionsProvider;

  private DemoVehicleRepository_Factory(Provider<KakaoDirectionsDataSource> directionsProvider) {
    this.directionsProvider = directionsProvider;
  }

  @Override
  public DemoVehicleRepository get() {
    return newInstance(directionsProvider.get());
  }

  public static DemoVehicleRepository_Factory create(
      Provider<KakaoDirectionsDataSource> directionsProvider) {
    return new DemoVehicleRepository_Factory(directionsProvider);
  }

  /**
   * Can be called directly with a ready data source, which bypasses the provider.
   */
  public static DemoVehicleRepository newInstance(KakaoDirectionsDataSource directions) {
    return new DemoVehicleRepository(directions);
  }
}
