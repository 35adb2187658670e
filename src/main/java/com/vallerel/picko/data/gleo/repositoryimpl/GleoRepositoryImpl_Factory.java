/*
 * Builds GleoRepositoryImpl objects from a Context and a PickupRequestParser, each drawn from its
 * own provider. get() resolves both providers and forwards the results to newInstance(). Callers
 * that already hold both objects can call newInstance() directly.
 */
package com.vallerel.picko.data.gleo.repositoryimpl;

import android.content.Context;

import com.vallerel.picko.data.gleo.datasource.PickupRequestParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link GleoRepositoryImpl} instances.
 */
public final class GleoRepositoryImpl_Factory implements Factory<GleoRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<PickupRequestParser> pickupRequestParserProvider;

  private GleoRepositoryImpl_Factory(
      Provider<Context> contextProvider,
      Provider<PickupRequestParser> pickupRequestParserProvider) {
    this.contextProvider = contextProvider;
    this.pickupRequestParserProvider = pickupRequestParserProvider;
  }

  @Override
  public GleoRepositoryImpl get() {
    // Both providers are asked on every call, Context first, so each repository gets whatever each
    // provider yields at that moment; nothing is cached in this factory.
    return newInstance(contextProvider.get(), pickupRequestParserProvider.get());
  }

  public static GleoRepositoryImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<PickupRequestParser> pickupRequestParserProvider) {
    return new GleoRepositoryImpl_Factory(contextProvider, pickupRequestParserProvider);
  }

  public static GleoRepositoryImpl newInstance(
      Context context, PickupRequestParser pickupRequestParser) {
    return new GleoRepositoryImpl(context, pickupRequestParser);
  }
}
