/*
 * Supplies PickoVehicleSocket objects built around an OkHttpClient taken from a provider. create()
 * stores the provider, and get() resolves it on every call before delegating to newInstance().
 */
package com.vallerel.picko.data.pickuplink.datasource;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link Factory} for {@link PickoVehicleSocket} instances.
 */
public final class PickoVehicleSocket_Factory implements Factory<PickoVehicleSocket> {
  private final Provider<OkHttpClient> clientProvider;

  private PickoVehicleSocket_Factory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public PickoVehicleSocket get() {
    // Whether sockets share one client is up to the provider, because nothing is cached here.
    return newInstance(clientProvider.get());
  }

  public static PickoVehicleSocket_Factory create(Provider<OkHttpClient> clientProvider) {
    return new PickoVehicleSocket_Factory(clientProvider);
  }

  public static PickoVehicleSocket newInstance(OkHttpClient client) {
    return new PickoVehicleSocket(client);
  }
}
