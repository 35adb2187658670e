/*
 * Provides Hilt singletons for networking: one Json and one plain OkHttpClient feed three
 * qualified Retrofit instances built by a single helper, and a separate client with pings sits
 * under its own qualifier. Consumers choose an instance by its qualifier annotation.
 */
package com.vallerel.picko.core.network.di

import com.vallerel.picko.core.network.pickoServerUrl
import com.vallerel.picko.core.network.qualifier.KakaoLocalRetrofit
import com.vallerel.picko.core.network.qualifier.KakaoMobilityRetrofit
import com.vallerel.picko.core.network.qualifier.PickoRetrofit
import com.vallerel.picko.core.network.qualifier.PickoSocketClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * 응답에는 DTO 보다 많은 키가 오므로 모르는 키는 건너뛴다.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true }

    /**
     * Unqualified, so this is the client injected into every Retrofit provider below; the socket
     * client never reaches Retrofit.
     */
    @Provides
    @Singleton
    fun provideBaseOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    /**
     * 연결이 살아 있는지 ping 으로 확인해, 끊긴 채널이 실패로 드러나 재연결되게 한다.
     */
    @Provides
    @Singleton
    @PickoSocketClient
    fun providePickoSocketClient(): OkHttpClient =
        OkHttpClient.Builder()
            .pingInterval(SOCKET_PING_SECONDS, TimeUnit.SECONDS)
            .build()

    /**
     * Each provider yields its own singleton, yet all three share base URL, client and converter.
     */
    @Provides
    @Singleton
    @KakaoLocalRetrofit
    fun provideKakaoLocalRetrofit(client: OkHttpClient, json: Json): Retrofit = retrofit(client, json)

    @Provides
    @Singleton
    @KakaoMobilityRetrofit
    fun provideKakaoMobilityRetrofit(client: OkHttpClient, json: Json): Retrofit = retrofit(client, json)

    @Provides
    @Singleton
    @PickoRetrofit
    fun providePickoRetrofit(client: OkHttpClient, json: Json): Retrofit = retrofit(client, json)

    /**
     * pickoServerUrl is read once per instance, so a property changed after injection does not
     * reach these singletons.
     */
    private fun retrofit(client: OkHttpClient, json: Json): Retrofit =
        Retrofit.Builder()
            .baseUrl(pickoServerUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
}

private const val SOCKET_PING_SECONDS = 20L
