package com.vallerel.picko.data.vehicle.di;

import com.vallerel.picko.data.vehicle.repository.VehicleRepository;
import com.vallerel.picko.data.vehicle.repositoryimpl.DemoVehicleRepository;
import com.vallerel.picko.data.vehicle.repositoryimpl.FusedLocationVehicleRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Leaves the choice of VehicleRepository to VehicleRepositoryModule. Neither the fused nor the
 * demo repository is built here; both providers are handed over unresolved.
 */
public final class VehicleRepositoryModule_ProvideVehicleRepositoryFactory implements Factory<VehicleRepository> {
  private final Provider<FusedLocationVehicleRepository> fusedProvider;

  private final Provider<DemoVehicleRepository> demoProvider;

  private VehicleRepositoryModule_ProvideVehicleRepositoryFactory(
      Provider<FusedLocationVehicleRepository> fusedProvider,
      Provider<DemoVehicleRepository> demoProvider) {
    this.fusedProvider = fusedProvider;
    this.demoProvider = demoProvider;
  }

  @Override
  public VehicleRepository get() {
    return provideVehicleRepository(fusedProvider, demoProvider);
  }

  public static VehicleRepositoryModule_ProvideVehicleRepositoryFactory create(
      Provider<FusedLocationVehicleRepository> fusedProvider,
      Provider<DemoVehicleRepository> demoProvider) {
    return new VehicleRepositoryModule_ProvideVehicleRepositoryFactory(fusedProvider, demoProvider);
  }

  /**
   * The parameters are javax.inject.Provider, so the dagger.internal.Provider fields pass straight
   * through by subtyping.
   */
  public static VehicleRepository provideVehicleRepository(
      javax.inject.Provider<FusedLocationVehicleRepository> fusedProvider,
      javax.inject.Provider<DemoVehicleRepository> demoProvider) {
    // A null returned by the module throws at this point instead of reaching consumers as a null
    // VehicleRepository.
    return Preconditions.checkNotNullFromProvides(VehicleRepositoryModule.INSTANCE.provideVehicleRepository(fusedProvider, demoProvider));
  }
}
