/*
 * Hilt module installed in the singleton component that binds the speech recognition interfaces to
 * their implementations, so every injection point for either interface receives one shared
 * instance.
 */
package com.vallerel.picko.data.speech.di

import com.vallerel.picko.data.speech.datasource.TelrebexSpeechTextSource
import com.vallerel.picko.data.speech.datasource.SpeechTextSource
import com.vallerel.picko.data.speech.repository.SpeechRecognitionRepository
import com.vallerel.picko.data.speech.repositoryimpl.SpeechRecognitionRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class SpeechRecognitionModule {

    @Binds
    @Singleton
    abstract fun bindSpeechRecognitionRepository(
        impl: SpeechRecognitionRepositoryImpl,
    ): SpeechRecognitionRepository

    /**
     * Requests for SpeechTextSource receive TelrebexSpeechTextSource.
     */
    @Binds
    @Singleton
    abstract fun bindSpeechTextSource(
        impl: TelrebexSpeechTextSource,
    ): SpeechTextSource
}
