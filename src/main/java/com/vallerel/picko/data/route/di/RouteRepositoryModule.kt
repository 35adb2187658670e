package com.vallerel.picko.data.route.di

import com.vallerel.picko.data.route.datasource.KakaoDirectionsApi
import com.vallerel.picko.data.route.repository.RouteRepository
import com.vallerel.picko.data.route.repositoryimpl.KakaoRouteRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
abstract class RouteRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindRouteRepository(impl: KakaoRouteRepository): RouteRepository

    companion object {
        @Provides
        @Singleton
        fun provideKakaoDirectionsApi(retrofit: Retrofit): KakaoDirectionsApi =
            retrofit.create(KakaoDirectionsApi::class.java)
    }
}
