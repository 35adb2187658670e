/*
 * Builds DemoNaviRepository objects from two collaborators: a DemoVehicleRepository and a
 * NaviHelperRepository held under the name real. get() pulls one of each from its provider and
 * passes them to newInstance(), which calls the constructor in that same order.
 */
package com.vallerel.picko.data.navi.repositoryimpl;

import com.vallerel.picko.data.vehicle.repositoryimpl.DemoVehicleRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link DemoNaviRepository} instances.
 */
public final class DemoNaviRepository_Factory implements Factory<DemoNaviRepository> {
  private final Provider<DemoVehicleRepository> vehicleProvider;

  /**
   * Provider of the NaviHelperRepository passed as the second constructor argument.
   */
  private final Provider<NaviHelperRepository> realProvider;

  private DemoNaviRepository_Factory(
      Provider<DemoVehicleRepository> vehicleProvider,
      Provider<NaviHelperRepository> realProvider) {
    this.vehicleProvider = vehicleProvider;
    this.realProvider = realProvider;
  }

  @Override
  public DemoNaviRepository get() {
    // Each call asks both providers again, vehicle first.
    return newInstance(vehicleProvider.get(), realProvider.get());
  }

  public static DemoNaviRepository_Factory create(
      Provider<DemoVehicleRepository> vehicleProvider,
      Provider<NaviHelperRepository> realProvider) {
    return new DemoNaviRepository_Factory(vehicleProvider, realProvider);
  }

  public static DemoNaviRepository newInstance(
      DemoVehicleRepository vehicle, NaviHelperRepository real) {
    return new DemoNaviRepository(vehicle, real);
  }
}
