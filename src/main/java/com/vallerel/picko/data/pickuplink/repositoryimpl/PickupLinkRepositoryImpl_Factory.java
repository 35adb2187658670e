/*
 * Builds PickupLinkRepositoryImpl objects from three collaborators, each behind its own provider:
 * a PickoSessionDataSource, a SessionTokenStorage and a PickoSessionSocket. create() captures the
 * providers, and get() resolves all three and hands them to newInstance(). Callers that already
 * hold the three objects can call newInstance() to run the constructor directly. Which concrete
 * data source and socket arrive depends only on the providers passed to create().
 */
package com.vallerel.picko.data.pickuplink.repositoryimpl;

import com.vallerel.picko.core.localstorage.session.SessionTokenStorage;
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionDataSource;
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionSocket;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link PickupLinkRepositoryImpl} instances.
 */
public final class PickupLinkRepositoryImpl_Factory implements Factory<PickupLinkRepositoryImpl> {
  private final Provider<PickoSessionDataSource> dataSourceProvider;

  private final Provider<SessionTokenStorage> tokenStorageProvider;

  private final Provider<PickoSessionSocket> socketProvider;

  /**
   * Private, so instances come only from create().
   */
  private PickupLinkRepositoryImpl_Factory(
      Provider<PickoSessionDataSource> dataSourceProvider,
      Provider<SessionTokenStorage> tokenStorageProvider,
      Provider<PickoSessionSocket> socketProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.socketProvider = socketProvider;
  }

  @Override
  public PickupLinkRepositoryImpl get() {
    // All three providers are queried on each call in constructor order (data source, token
    // storage, socket), and nothing is cached between calls.
    return newInstance(dataSourceProvider.get(), tokenStorageProvider.get(), socketProvider.get());
  }

  public static PickupLinkRepositoryImpl_Factory create(
      Provider<PickoSessionDataSource> dataSourceProvider,
      Provider<SessionTokenStorage> tokenStorageProvider,
      Provider<PickoSessionSocket> socketProvider) {
    return new PickupLinkRepositoryImpl_Factory(
        dataSourceProvider, tokenStorageProvider, socketProvider);
  }

  public static PickupLinkRepositoryImpl newInstance(
      PickoSessionDataSource dataSource,
      SessionTokenStorage tokenStorage,
      PickoSessionSocket socket) {
    return new PickupLinkRepositoryImpl(dataSource, tokenStorage, socket);
  }
}
