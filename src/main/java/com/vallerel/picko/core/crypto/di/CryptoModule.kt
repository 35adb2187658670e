/*
 * Hilt module that binds the CryptoManager interface to CryptoManagerImpl in the app-wide
 * singleton component.
 */
package com.vallerel.picko.core.crypto.di

import com.vallerel.picko.core.crypto.CryptoManager
import com.vallerel.picko.core.crypto.CryptoManagerImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class CryptoModule {
    @Binds
    @Singleton
    abstract fun bindCryptoManager(impl: CryptoManagerImpl): CryptoManager
}
