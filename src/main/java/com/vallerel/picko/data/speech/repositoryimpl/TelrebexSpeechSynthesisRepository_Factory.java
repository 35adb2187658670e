/*
 * create wraps a Context provider, and get() reads a Context from it and passes that Context to
 * newInstance, which calls the repository constructor.
 */
package com.vallerel.picko.data.speech.repositoryimpl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Keeps no instance of its own, so every get() constructs a new TelrebexSpeechSynthesisRepository.
 */
public final class TelrebexSpeechSynthesisRepository_Factory implements Factory<TelrebexSpeechSynthesisRepository> {
  private final Provider<Context> contextProvider;

  private TelrebexSpeechSynthesisRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TelrebexSpeechSynthesisRepository get() {
    // The Context is fetched on each call, so the repository receives whatever the provider
    // returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static TelrebexSpeechSynthesisRepository_Factory create(Provider<Context> contextProvider) {
    return new TelrebexSpeechSynthesisRepository_Factory(contextProvider);
  }

  public static TelrebexSpeechSynthesisRepository newInstance(Context context) {
    return new TelrebexSpeechSynthesisRepository(context);
  }
}
