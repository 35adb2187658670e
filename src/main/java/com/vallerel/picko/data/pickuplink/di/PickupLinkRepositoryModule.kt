/*
 * Hilt wiring in the singleton component that maps the pickup-link interfaces to their
 * implementations and builds the REST API client. Each binding is scoped as a singleton, so the
 * session data source, socket and repository are single shared instances. The API proxy is created
 * from the Retrofit instance qualified with PickoRetrofit.
 */
package com.vallerel.picko.data.pickuplink.di

import com.vallerel.picko.core.network.qualifier.PickoRetrofit
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionApi
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionDataSource
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionSocket
import com.vallerel.picko.data.pickuplink.datasource.PickoVehicleSocket
import com.vallerel.picko.data.pickuplink.datasource.RetrofitPickoSessionDataSource
import com.vallerel.picko.data.pickuplink.repository.PickupLinkRepository
import com.vallerel.picko.data.pickuplink.repositoryimpl.PickupLinkRepositoryImpl

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
internal abstract class PickupLinkRepositoryModule {

    /**
     * RetrofitPickoSessionDataSource needs PickoSessionApi, which the companion provider below
     * supplies.
     */
    @Binds
    @Singleton
    abstract fun bindPickoSessionDataSource(impl: RetrofitPickoSessionDataSource): PickoSessionDataSource

    @Binds
    @Singleton
    abstract fun bindPickoSessionSocket(impl: PickoVehicleSocket): PickoSessionSocket

    @Binds
    @Singleton
    abstract fun bindPickupLinkRepository(impl: PickupLinkRepositoryImpl): PickupLinkRepository

    /**
     * Provides methods live in the companion because an abstract Binds module has no instance to
     * call them on.
     */
    companion object {
        @Provides
        @Singleton
        fun providePickoSessionApi(@PickoRetrofit retrofit: Retrofit): PickoSessionApi =
            retrofit.create(PickoSessionApi::class.java)
    }
}
