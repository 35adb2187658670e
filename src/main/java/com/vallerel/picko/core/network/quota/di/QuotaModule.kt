package com.vallerel.picko.core.network.quota.di

import com.vallerel.picko.core.network.quota.KakaoQuotaGuard
import com.vallerel.picko.core.network.quota.KakaoQuotaGuardImpl
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
internal abstract class QuotaModule {
    @Binds
    @Singleton
    abstract fun bindKakaoQuotaGuard(impl: KakaoQuotaGuardImpl): KakaoQuotaGuard
}
