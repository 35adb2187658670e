/*
 * Builds ContactRepositoryImpl objects, taking the Android Context from a stored provider each
 * time get() runs. create() wires in the provider, and newInstance() accepts a Context directly
 * without one.
 */
package com.vallerel.picko.data.contact.repositoryimpl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link ContactRepositoryImpl} instances.
 */
public final class ContactRepositoryImpl_Factory implements Factory<ContactRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private ContactRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactRepositoryImpl get() {
    // The Context is fetched at call time, not when the factory is built.
    return newInstance(contextProvider.get());
  }

  public static ContactRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new ContactRepositoryImpl_Factory(contextProvider);
  }

  public static ContactRepositoryImpl newInstance(Context context) {
    return new ContactRepositoryImpl(context);
  }
}
