/*
 * Wires the place lookup layer into Dagger. The companion's provider methods build the Kakao Local
 * API from the Kakao Local Retrofit and the recommend API from the Picko server's Retrofit, and the
 * abstract bindings map each repository interface to its implementation. The two APIs and both
 * repositories are single instances within the component that installs this module.
 */
package com.vallerel.picko.data.place.di

import com.vallerel.picko.core.network.qualifier.KakaoLocalRetrofit
import com.vallerel.picko.core.network.qualifier.PickoRetrofit
import com.vallerel.picko.data.place.datasource.KakaoLocalApi
import com.vallerel.picko.data.place.datasource.PickupRecommendApi
import com.vallerel.picko.data.place.repository.PickupRecommendRepository
import com.vallerel.picko.data.place.repository.PlaceRepository
import com.vallerel.picko.data.place.repositoryimpl.KakaoPlaceRepository
import com.vallerel.picko.data.place.repositoryimpl.PickupRecommendRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * 장소 조회 관련 repository 바인딩.
 * - PlaceRepository → KakaoPlaceRepository
 * - PickupRecommendRepository → PickupRecommendRepositoryImpl
 * 두 API 의 @Singleton Retrofit 인터페이스도 함께 제공한다.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class PlaceRepositoryModule {

    /**
     * The providers live in the companion because an abstract module is never instantiated, so
     * Dagger cannot call instance methods on it.
     */
    companion object {
        @Provides
        @Singleton
        fun provideKakaoLocalApi(@KakaoLocalRetrofit retrofit: Retrofit): KakaoLocalApi {
            return retrofit.create(KakaoLocalApi::class.java)
        }

        @Provides
        @Singleton
        fun providePickupRecommendApi(@PickoRetrofit retrofit: Retrofit): PickupRecommendApi {
            return retrofit.create(PickupRecommendApi::class.java)
        }
    }

    @Binds
    @Singleton
    abstract fun bindPlaceRepository(impl: KakaoPlaceRepository): PlaceRepository

    @Binds
    @Singleton
    abstract fun bindPickupRecommendRepository(impl: PickupRecommendRepositoryImpl): PickupRecommendRepository
}
