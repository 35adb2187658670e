/*
 * Produces NaviHelperConnection objects from an Android Context supplied through a provider. get()
 * reads the provider afresh each time before delegating to newInstance().
 */
package com.vallerel.picko.data.navi.datasource;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link NaviHelperConnection} instances.
 */
public final class NaviHelperConnection_Factory implements Factory<NaviHelperConnection> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so create() is the only way to obtain a factory.
   */
  private NaviHelperConnection_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NaviHelperConnection get() {
    return newInstance(contextProvider.get());
  }

  public static NaviHelperConnection_Factory create(Provider<Context> contextProvider) {
    return new NaviHelperConnection_Factory(contextProvider);
  }

  /**
   * Takes the Context as given; no provider is involved on this path.
   */
  public static NaviHelperConnection newInstance(Context context) {
    return new NaviHelperConnection(context);
  }
}
