/*
 * Hilt module that makes ContactRepositoryImpl the singleton-scoped ContactRepository, so all
 * injected repositories share one instance holding the application Context and querying the
 * contacts provider.
 */
package com.vallerel.picko.data.contact.di

import com.vallerel.picko.data.contact.repository.ContactRepository
import com.vallerel.picko.data.contact.repositoryimpl.ContactRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal abstract class ContactRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindContactRepository(impl: ContactRepositoryImpl): ContactRepository
}
