/*
 * Hilt module that binds SpeechSynthesisRepository to TelrebexSpeechSynthesisRepository as a
 * singleton; the shared instance still builds a new engine on each speak call.
 */
package com.vallerel.picko.data.speech.di

import com.vallerel.picko.data.speech.repository.SpeechSynthesisRepository
import com.vallerel.picko.data.speech.repositoryimpl.TelrebexSpeechSynthesisRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SpeechSynthesisModule {

    @Binds
    @Singleton
    abstract fun bindSpeechSynthesisRepository(
        impl: TelrebexSpeechSynthesisRepository,
    ): SpeechSynthesisRepository
}
