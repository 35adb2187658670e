/*
 * Tells Hilt how to build the app-wide NaviRepository. The one provider method is scoped to the
 * singleton component, so every injection of the interface shares a single DemoNaviRepository
 * instance taken from its Provider.
 */
package com.vallerel.picko.data.navi.di

import com.vallerel.picko.data.navi.repository.NaviRepository
import com.vallerel.picko.data.navi.repositoryimpl.DemoNaviRepository
import com.vallerel.picko.data.navi.repositoryimpl.NaviHelperRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NaviRepositoryModule {

    /** [real]은 받기만 하고, 항상 [DemoNaviRepository]를 반환한다. */
    @Provides
    @Singleton
    fun provideNaviRepository(
        real: Provider<NaviHelperRepository>,
        demo: Provider<DemoNaviRepository>,
    ): NaviRepository = demo.get()
}
