/*
 * Wires local storage into Hilt's singleton component. Two preference DataStores, each backed by
 * its own file, are exposed under distinct qualifiers. The onboarding and session token interfaces
 * are bound to their implementations, so consumers inject either an interface or a qualified
 * DataStore.
 */
package com.vallerel.picko.core.localstorage.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.vallerel.picko.core.localstorage.onboarding.OnboardingStorage
import com.vallerel.picko.core.localstorage.onboarding.OnboardingStorageImpl
import com.vallerel.picko.core.localstorage.qualifier.AppDataStore
import com.vallerel.picko.core.localstorage.qualifier.SessionDataStore
import com.vallerel.picko.core.localstorage.session.SessionTokenStorage
import com.vallerel.picko.core.localstorage.session.SessionTokenStorageImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * The delegate keeps one instance per process for this file name, so every provider call returns
 * the same store.
 */
private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "picko_app_datastore",
)

/**
 * A separate file keeps session data apart from app data, such as the onboarding flag.
 */
private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "picko_session_datastore",
)

@Module
@InstallIn(SingletonComponent::class)
abstract class LocalStorageModule {
    @Binds
    @Singleton
    abstract fun bindOnboardingStorage(
        impl: OnboardingStorageImpl,
    ): OnboardingStorage

    @Binds
    @Singleton
    abstract fun bindSessionTokenStorage(
        impl: SessionTokenStorageImpl,
    ): SessionTokenStorage

    companion object {
        /**
         * The qualifier is required because both providers return the same DataStore<Preferences>
         * type.
         */
        @Provides
        @Singleton
        @AppDataStore
        fun provideAppDataStore(
            @ApplicationContext context: Context,
        ): DataStore<Preferences> = context.appDataStore

        @Provides
        @Singleton
        @SessionDataStore
        fun provideSessionDataStore(
            @ApplicationContext context: Context,
        ): DataStore<Preferences> = context.sessionDataStore
    }
}
