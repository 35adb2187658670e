/*
 * Supplies SpokenPickupParser instances through one shared, stateless factory. The parser needs no
 * dependencies, so each get simply calls newInstance.
 */
package com.vallerel.picko.data.speech.datasource;

import dagger.internal.Factory;

public final class SpokenPickupParser_Factory implements Factory<SpokenPickupParser> {
  @Override
  public SpokenPickupParser get() {
    return newInstance();
  }

  public static SpokenPickupParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpokenPickupParser newInstance() {
    return new SpokenPickupParser();
  }

  /**
   * Holds the one shared factory returned by create, which is created lazily.
   */
  private static final class InstanceHolder {
    static final SpokenPickupParser_Factory INSTANCE = new SpokenPickupParser_Factory();
  }
}
