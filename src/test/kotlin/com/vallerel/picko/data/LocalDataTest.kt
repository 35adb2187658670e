package com.vallerel.picko.data

import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.vallerel.picko.core.crypto.AadContext
import com.vallerel.picko.core.crypto.CryptoManagerImpl
import com.vallerel.picko.core.crypto.DecryptionAuthFailedException
import com.vallerel.picko.core.crypto.DecryptionMalformedInputException
import com.vallerel.picko.core.localstorage.session.SessionTokenStorageImpl
import com.vallerel.picko.core.network.quota.KakaoApi
import com.vallerel.picko.data.gleo.model.GleoActionResponseModel
import com.vallerel.picko.data.gleo.model.GleoActionStatus
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import android.util.Base64
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The jobs that need no server (A4, the stored token of A9) and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class LocalDataTest {
    private lateinit var graph: DataGraph

    @Before fun join() {
        graph = DataGraph()
    }

    @Test fun assistantRequestParsedAndResponseBroadcast() {
        assertEquals(PickupRequestModel("김철수", "선릉역"), graph.gleo.parsePickupRequest("""{"passenger":" 김철수 ","place":"선릉역","x":1}"""))
        assertEquals(PickupRequestModel("김철수", null), graph.gleo.parsePickupRequest("""{"passenger":"김철수","place":"  "}"""))
        listOf(null, " ", "{", """{"place":"선릉역"}""", """{"passenger":"  "}""").forEach {
            assertNull(it, graph.gleo.parsePickupRequest(it))
        }

        graph.gleo.sendPickupResponse(GleoActionResponseModel(GleoActionStatus.FAIL, "다시 말씀해 주세요"))
        val sent: Intent = shadowOf(graph.context).broadcastIntents.last()
        assertEquals("ai.telrebex.playground.intent.action.APP_ACTION_RESPONSE", sent.action)
        assertEquals(graph.context.packageName, sent.getStringExtra("packageName"))
        assertEquals(
            """{"functionName":"REQUEST_PICKUP","status":"fail","message":"다시 말씀해 주세요","mode":"voice"}""",
            sent.getStringExtra("response"),
        )
    }

    @Test fun tokenStoredEncryptedAndReadBack() = runBlocking {
        graph.tokens.save("token-1")
        val stored = graph.sessionStore.data.first()[stringPreferencesKey("session_token")]!!
        assertFalse(stored.contains("token-1"))
        assertEquals("token-1", SessionTokenStorageImpl(graph.sessionStore, CryptoManagerImpl()).get())

        val crypto = CryptoManagerImpl()
        val bytes = Base64.decode(stored, Base64.NO_WRAP).also { it[it.size - 1] = (it.last() + 1).toByte() }
        assertThrows(DecryptionAuthFailedException::class.java) { crypto.decrypt(Base64.encodeToString(bytes, Base64.NO_WRAP), AadContext.SessionToken) }
        assertThrows(DecryptionMalformedInputException::class.java) { crypto.decrypt("c2hvcnQ=", AadContext.SessionToken) }
        // A token that no longer decrypts reads as none and is wiped.
        graph.sessionStore.edit { it[stringPreferencesKey("session_token")] = Base64.encodeToString(bytes, Base64.NO_WRAP) }
        val fresh = SessionTokenStorageImpl(graph.sessionStore, CryptoManagerImpl())
        assertNull(fresh.get())
        assertNull(graph.sessionStore.data.first()[stringPreferencesKey("session_token")])
    }

    @Test fun quotaCountedPerApiAndPerDay() = runBlocking {
        val quota = graph.quota
        val limit = KakaoApi.LocalKeywordSearch.dailyLimit
        assertTrue(quota.tryConsume(KakaoApi.LocalKeywordSearch, limit - 1))
        assertTrue(quota.hasRoom(KakaoApi.LocalKeywordSearch))
        assertFalse(quota.hasRoom(KakaoApi.LocalKeywordSearch, 2))
        assertTrue(quota.tryConsume(KakaoApi.LocalKeywordSearch))
        assertFalse(quota.tryConsume(KakaoApi.LocalKeywordSearch))
        assertTrue(quota.hasRoom(KakaoApi.CarDirections, KakaoApi.CarDirections.dailyLimit))

        // Counts written on another day are not today's: the next call starts the day again.
        graph.appStore.edit { it[stringPreferencesKey("kakao_quota_date")] = "2000-01-01" }
        assertTrue(quota.hasRoom(KakaoApi.LocalKeywordSearch, limit))
        assertTrue(quota.tryConsume(KakaoApi.CarDirections))
        val prefs = graph.appStore.data.first()
        assertNull(prefs[intPreferencesKey("kakao_quota_LocalKeywordSearch")])
        assertEquals(1, prefs[intPreferencesKey("kakao_quota_CarDirections")])
    }
}
