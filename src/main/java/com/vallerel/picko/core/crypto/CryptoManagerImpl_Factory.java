/*
 * Supplies Dagger with CryptoManagerImpl objects, which need no dependencies, so one shared
 * factory object builds a fresh instance on every get call.
 */
package com.vallerel.picko.core.crypto;

import dagger.internal.Factory;

public final class CryptoManagerImpl_Factory implements Factory<CryptoManagerImpl> {
  @Override
  public CryptoManagerImpl get() {
    return newInstance();
  }

  public static CryptoManagerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CryptoManagerImpl newInstance() {
    return new CryptoManagerImpl();
  }

  /**
   * The holder class defers creating the shared factory until create first touches it, relying on
   * the JVM's once-only class initialization.
   */
  private static final class InstanceHolder {
    static final CryptoManagerImpl_Factory INSTANCE = new CryptoManagerImpl_Factory();
  }
}
