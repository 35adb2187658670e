/*
 * Builds NaviHelperRepository objects around a NaviHelperConnection obtained from a provider.
 * get() resolves the connection and hands it to newInstance(), which callers can use directly when
 * they already hold a connection.
 */
package com.vallerel.picko.data.navi.repositoryimpl;

import com.vallerel.picko.data.navi.datasource.NaviHelperConnection;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link NaviHelperRepository} instances.
 */
public final class NaviHelperRepository_Factory implements Factory<NaviHelperRepository> {
  private final Provider<NaviHelperConnection> connectionProvider;

  private NaviHelperRepository_Factory(Provider<NaviHelperConnection> connectionProvider) {
    this.connectionProvider = connectionProvider;
  }

  @Override
  public NaviHelperRepository get() {
    // A connection is requested on each call, so whether repositories share one depends only on
    // the supplied provider.
    return newInstance(connectionProvider.get());
  }

  public static NaviHelperRepository_Factory create(
      Provider<NaviHelperConnection> connectionProvider) {
    return new NaviHelperRepository_Factory(connectionProvider);
  }

  public static NaviHelperRepository newInstance(NaviHelperConnection connection) {
    return new NaviHelperRepository(connection);
  }
}
