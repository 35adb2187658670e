/*
 * Supplies the one VehicleRepository binding for the whole app through Hilt's SingletonComponent.
 */
package com.vallerel.picko.data.vehicle.di

import com.vallerel.picko.data.vehicle.repository.VehicleRepository
import com.vallerel.picko.data.vehicle.repositoryimpl.DemoVehicleRepository
import com.vallerel.picko.data.vehicle.repositoryimpl.FusedLocationVehicleRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import javax.inject.Singleton

/**
 * 차량 위치 소스를 고르는 지점.
 *
 * [FusedLocationVehicleRepository] 와 [DemoVehicleRepository] 를 모두 받지만
 * 항상 [DemoVehicleRepository] 를 돌려준다.
 */
@Module
@InstallIn(SingletonComponent::class)
object VehicleRepositoryModule {

    /**
     * Both sources arrive as Providers, so neither is constructed until its get() is called, and
     * this method builds only the demo one.
     */
    @Provides
    @Singleton
    fun provideVehicleRepository(
        fused: Provider<FusedLocationVehicleRepository>,
        demo: Provider<DemoVehicleRepository>,
    ): VehicleRepository {
        // Because of @Singleton, the instance made on the first request is reused for every later
        // injection.
        return demo.get()
    }
}
