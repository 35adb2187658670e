/*
 * Builds SpeechRecognitionRepositoryImpl objects from two providers. create stores the providers,
 * and each later get() takes one SpeechTextSource and one SpokenPickupParser from them and hands
 * both to newInstance, which calls the constructor. Nothing is read from the providers until get()
 * runs.
 */
package com.vallerel.picko.data.speech.repositoryimpl;

import com.vallerel.picko.data.speech.datasource.SpeechTextSource;
import com.vallerel.picko.data.speech.datasource.SpokenPickupParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SpeechRecognitionRepositoryImpl_Factory implements Factory<SpeechRecognitionRepositoryImpl> {
  private final Provider<SpeechTextSource> speechTextSourceProvider;

  private final Provider<SpokenPickupParser> spokenPickupParserProvider;

  private SpeechRecognitionRepositoryImpl_Factory(
      Provider<SpeechTextSource> speechTextSourceProvider,
      Provider<SpokenPickupParser> spokenPickupParserProvider) {
    this.speechTextSourceProvider = speechTextSourceProvider;
    this.spokenPickupParserProvider = spokenPickupParserProvider;
  }

  @Override
  public SpeechRecognitionRepositoryImpl get() {
    // The text source comes first and the parser second, matching the order of the constructor's
    // parameters.
    return newInstance(speechTextSourceProvider.get(), spokenPickupParserProvider.get());
  }

  public static SpeechRecognitionRepositoryImpl_Factory create(
      Provider<SpeechTextSource> speechTextSourceProvider,
      Provider<SpokenPickupParser> spokenPickupParserProvider) {
    return new SpeechRecognitionRepositoryImpl_Factory(speechTextSourceProvider, spokenPickupParserProvider);
  }

  public static SpeechRecognitionRepositoryImpl newInstance(SpeechTextSource speechTextSource,
      SpokenPickupParser spokenPickupParser) {
    return new SpeechRecognitionRepositoryImpl(speechTextSource, spokenPickupParser);
  }
}
