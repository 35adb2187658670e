/*
 * Creates TelrebexSpeechTextSource instances, each built from an Android Context that is read from
 * the supplied provider on every get call.
 */
package com.vallerel.picko.data.speech.datasource;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TelrebexSpeechTextSource_Factory implements Factory<TelrebexSpeechTextSource> {
  /**
   * Which kind of Context arrives, application or activity, depends on the binding behind this
   * provider.
   */
  private final Provider<Context> contextProvider;

  private TelrebexSpeechTextSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TelrebexSpeechTextSource get() {
    return newInstance(contextProvider.get());
  }

  public static TelrebexSpeechTextSource_Factory create(Provider<Context> contextProvider) {
    return new TelrebexSpeechTextSource_Factory(contextProvider);
  }

  public static TelrebexSpeechTextSource newInstance(Context context) {
    return new TelrebexSpeechTextSource(context);
  }
}
