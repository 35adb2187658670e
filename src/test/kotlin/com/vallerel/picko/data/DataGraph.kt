package com.vallerel.picko.data

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.vallerel.picko.core.crypto.CryptoManagerImpl
import com.vallerel.picko.core.localstorage.di.LocalStorageModule
import com.vallerel.picko.core.localstorage.session.SessionTokenStorageImpl
import com.vallerel.picko.core.network.di.NetworkModule
import com.vallerel.picko.core.network.quota.KakaoQuotaGuardImpl
import com.vallerel.picko.data.gleo.datasource.PickupRequestParser
import com.vallerel.picko.data.gleo.repositoryimpl.GleoRepositoryImpl
import com.vallerel.picko.data.pickuplink.datasource.PickoVehicleSocket
import com.vallerel.picko.data.pickuplink.datasource.RetrofitPickoSessionDataSource
import com.vallerel.picko.data.pickuplink.di.PickupLinkRepositoryModule
import com.vallerel.picko.data.pickuplink.repositoryimpl.PickupLinkRepositoryImpl
import com.vallerel.picko.data.place.di.PlaceRepositoryModule
import com.vallerel.picko.data.place.repositoryimpl.PickupRecommendRepositoryImpl
import com.vallerel.picko.device.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking

/** The data layer joined as the app's Hilt modules join it (their own providers and bindings), both stores emptied. */
internal class DataGraph {
    val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val json = NetworkModule.provideJson()
    private val client = NetworkModule.provideBaseOkHttpClient()
    private val picko = NetworkModule.providePickoRetrofit(client, json)
    val appStore = LocalStorageModule.provideAppDataStore(context)
    val sessionStore = LocalStorageModule.provideSessionDataStore(context)
    val quota = KakaoQuotaGuardImpl(appStore)
    val recommend = PickupRecommendRepositoryImpl(PlaceRepositoryModule.providePickupRecommendApi(picko))
    val tokens = SessionTokenStorageImpl(sessionStore, CryptoManagerImpl())
    val socket = PickoVehicleSocket(NetworkModule.providePickoSocketClient())
    val link = PickupLinkRepositoryImpl(
        RetrofitPickoSessionDataSource(PickupLinkRepositoryModule.providePickoSessionApi(picko)), tokens, socket,
    )
    val gleo = GleoRepositoryImpl(context, PickupRequestParser())

    init {
        AndroidKeyStoreStandIn.install()
        runBlocking {
            appStore.edit { it.clear() }
            sessionStore.edit { it.clear() }
        }
    }
}
