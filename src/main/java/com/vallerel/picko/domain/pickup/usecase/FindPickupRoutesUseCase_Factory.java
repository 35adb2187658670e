/*
 * Supplies FindPickupRoutesUseCase objects wired with a RouteRepository and a NaviRepository.
 * create stores one provider for each, and get() reads both and passes them to newInstance, which
 * calls the use-case constructor in the same order.
 */
package com.vallerel.picko.domain.pickup.usecase;

import com.vallerel.picko.data.navi.repository.NaviRepository;
import com.vallerel.picko.data.route.repository.RouteRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FindPickupRoutesUseCase_Factory implements Factory<FindPickupRoutesUseCase> {
  private final Provider<RouteRepository> routeRepositoryProvider;

  private final Provider<NaviRepository> naviRepositoryProvider;

  private FindPickupRoutesUseCase_Factory(Provider<RouteRepository> routeRepositoryProvider,
      Provider<NaviRepository> naviRepositoryProvider) {
    this.routeRepositoryProvider = routeRepositoryProvider;
    this.naviRepositoryProvider = naviRepositoryProvider;
  }

  @Override
  public FindPickupRoutesUseCase get() {
    // Both providers are read before construction, so an exception from either one means no use
    // case is built.
    return newInstance(routeRepositoryProvider.get(), naviRepositoryProvider.get());
  }

  public static FindPickupRoutesUseCase_Factory create(
      Provider<RouteRepository> routeRepositoryProvider,
      Provider<NaviRepository> naviRepositoryProvider) {
    return new FindPickupRoutesUseCase_Factory(routeRepositoryProvider, naviRepositoryProvider);
  }

  /**
   * Lets callers pass both repositories directly, without providers.
   */
  public static FindPickupRoutesUseCase newInstance(RouteRepository routeRepository,
      NaviRepository naviRepository) {
    return new FindPickupRoutesUseCase(routeRepository, naviRepository);
  }
}
