/*
 * Hilt module in the singleton component that wires route data, serving RouteRepository as
 * KakaoRouteRepository and building KakaoDirectionsApi from the KakaoMobilityRetrofit-qualified
 * Retrofit.
 */
package com.vallerel.picko.data.route.di

import com.vallerel.picko.core.network.qualifier.KakaoMobilityRetrofit
import com.vallerel.picko.data.route.datasource.KakaoDirectionsApi
import com.vallerel.picko.data.route.repository.RouteRepository
import com.vallerel.picko.data.route.repositoryimpl.KakaoRouteRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class RouteRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindRouteRepository(impl: KakaoRouteRepository): RouteRepository

    /**
     * Provides methods live in the companion object because the abstract module class is never
     * instantiated.
     */
    companion object {
        /**
         * The interface's relative "v1/directions" path resolves against this Retrofit's base URL.
         */
        @Provides
        @Singleton
        fun provideKakaoDirectionsApi(@KakaoMobilityRetrofit retrofit: Retrofit): KakaoDirectionsApi =
            retrofit.create(KakaoDirectionsApi::class.java)
    }
}
