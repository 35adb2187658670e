/*
 * Hilt module in the singleton component that supplies GleoRepositoryImpl wherever GleoRepository
 * is injected.
 */
package com.vallerel.picko.data.gleo.di

import com.vallerel.picko.data.gleo.repository.GleoRepository
import com.vallerel.picko.data.gleo.repositoryimpl.GleoRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * GleoRepository -> GleoRepositoryImpl 바인딩.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class GleoRepositoryModule {

    /**
     * The scope gives one shared instance for the lifetime of the singleton component.
     */
    @Binds @Singleton
    abstract fun bindGleoRepository(impl: GleoRepositoryImpl): GleoRepository
}
