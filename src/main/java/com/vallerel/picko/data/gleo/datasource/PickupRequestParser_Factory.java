/*
 * Supplies PickupRequestParser objects, which need no dependencies. create() hands back one shared
 * factory, while get() still builds a new parser on every call.
 */
package com.vallerel.picko.data.gleo.datasource;

import dagger.internal.Factory;

/**
 * A {@link Factory} for {@link PickupRequestParser} instances.
 */
public final class PickupRequestParser_Factory implements Factory<PickupRequestParser> {
  @Override
  public PickupRequestParser get() {
    return newInstance();
  }

  public static PickupRequestParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PickupRequestParser newInstance() {
    return new PickupRequestParser();
  }

  /**
   * The JVM initialises this holder, and so INSTANCE, only on its first access from create().
   */
  private static final class InstanceHolder {
    static final PickupRequestParser_Factory INSTANCE = new PickupRequestParser_Factory();
  }
}
