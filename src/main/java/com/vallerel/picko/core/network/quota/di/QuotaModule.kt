/*
 * Hilt module in the singleton component that binds KakaoQuotaGuard to KakaoQuotaGuardImpl, so
 * every injection point shares one guard instance for the app's lifetime.
 */
package com.vallerel.picko.core.network.quota.di

import com.vallerel.picko.core.network.quota.KakaoQuotaGuard
import com.vallerel.picko.core.network.quota.KakaoQuotaGuardImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
internal abstract class QuotaModule {
    @Binds
    @Singleton
    abstract fun bindKakaoQuotaGuard(impl: KakaoQuotaGuardImpl): KakaoQuotaGuard
}
