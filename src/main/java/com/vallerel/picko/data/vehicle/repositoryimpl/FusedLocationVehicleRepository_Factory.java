/*
 * Builds FusedLocationVehicleRepository objects from a Context provider. create keeps the
 * provider, and get() reads a Context and passes it to newInstance, which calls the repository
 * constructor.
 */
package com.vallerel.picko.data.vehicle.repositoryimpl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FusedLocationVehicleRepository_Factory implements Factory<FusedLocationVehicleRepository> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so outside code can get a factory only through create.
   */
  private FusedLocationVehicleRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationVehicleRepository get() {
    return newInstance(contextProvider.get());
  }

  public static FusedLocationVehicleRepository_Factory create(Provider<Context> contextProvider) {
    return new FusedLocationVehicleRepository_Factory(contextProvider);
  }

  public static FusedLocationVehicleRepository newInstance(Context context) {
    return new FusedLocationVehicleRepository(context);
  }
}
