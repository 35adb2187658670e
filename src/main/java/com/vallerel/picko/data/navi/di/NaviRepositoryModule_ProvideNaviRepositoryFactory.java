package com.vallerel.picko.data.navi.di;

import com.vallerel.picko.data.navi.repository.NaviRepository;
import com.vallerel.picko.data.navi.repositoryimpl.DemoNaviRepository;
import com.vallerel.picko.data.navi.repositoryimpl.NaviHelperRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link NaviRepository} instances.
 */
public final class NaviRepositoryModule_ProvideNaviRepositoryFactory
    implements Factory<NaviRepository> {
  private final Provider<NaviHelperRepository> realProvider;

  private final Provider<DemoNaviRepository> demoProvider;

  private NaviRepositoryModule_ProvideNaviRepositoryFactory(
      Provider<NaviHelperRepository> realProvider, Provider<DemoNaviRepository> demoProvider) {
    this.realProvider = realProvider;
    this.demoProvider = demoProvider;
  }

  @Override
  public NaviRepository get() {
    // The providers themselves are handed over, not their values, so neither repository is built
    // here; the module decides which one to obtain.
    return provideNaviRepository(realProvider, demoProvider);
  }

  public static NaviRepositoryModule_ProvideNaviRepositoryFactory create(
      Provider<NaviHelperRepository> realProvider, Provider<DemoNaviRepository> demoProvider) {
    return new NaviRepositoryModule_ProvideNaviRepositoryFactory(realProvider, demoProvider);
  }

  /**
   * Takes javax.inject providers; the dagger providers stored above are assignable to that type.
   */
  public static NaviRepository provideNaviRepository(
      javax.inject.Provider<NaviHelperRepository> realProvider,
      javax.inject.Provider<DemoNaviRepository> demoProvider) {
    // A null from the module throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(
        NaviRepositoryModule.INSTANCE.provideNaviRepository(realProvider, demoProvider));
  }
}
