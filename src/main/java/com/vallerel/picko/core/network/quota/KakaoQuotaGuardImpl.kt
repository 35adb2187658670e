/*
 * Counts Kakao API calls per day in the preferences DataStore so that callers stop before a daily
 * limit. Each API has its own count key, and one shared date key, in Seoul time, marks which day
 * all counts belong to. Both public methods run under one mutex, so the read and write in
 * tryConsume cannot interleave with another call. Counts from an earlier day read as zero, and the
 * first write of a new day clears them.
 */
package com.vallerel.picko.core.network.quota

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.vallerel.picko.core.localstorage.qualifier.AppDataStore
import java.io.IOException
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Day boundaries follow Korean time, not the device zone.
 */
private val QuotaZone: ZoneId = ZoneId.of("Asia/Seoul")

private val KeyDate = stringPreferencesKey("kakao_quota_date")

/**
 * The key is built from the enum name, so renaming an entry leaves its stored count behind.
 */
private fun countKey(api: KakaoApi) = intPreferencesKey("kakao_quota_" + api.name)

@Singleton
internal class KakaoQuotaGuardImpl @Inject constructor(
    @param:AppDataStore private val dataStore: DataStore<Preferences>,
) : KakaoQuotaGuard {

    private val clock: Clock = Clock.system(QuotaZone)

    private val mutex = Mutex()

    override suspend fun hasRoom(api: KakaoApi, count: Int): Boolean = mutex.withLock {
        val used = usedToday(api)
        used + count <= api.dailyLimit
    }

    override suspend fun tryConsume(api: KakaoApi, count: Int): Boolean = mutex.withLock {
        val used = usedToday(api)
        // With 98 used, a count of 3 and a limit of 100, the total of 101 is over the limit and
        // nothing is recorded.
        if (used + count > api.dailyLimit) {
            Timber.w("카카오 API 하루 한도에 닿아 호출하지 않는다: %s", api.name)
            return@withLock false
        }
        // A failed write is only logged, and the call is still allowed.
        try {
            dataStore.edit { prefs ->
                resetIfNewDay(prefs)
                // Writes the total computed from the earlier read instead of incrementing inside
                // the edit, and the mutex keeps that read current.
                prefs[countKey(api)] = used + count
            }
        } catch (e: IOException) {
            Timber.w(e, "카카오 호출 수를 저장하지 못했다")
        }
        true
    }

    /** 오늘 한국 시간 기준, 이 API로 지금까지 쓴 호출 수다. 날짜가 바뀌었으면 0이다. */
    private suspend fun usedToday(api: KakaoApi): Int {
        val prefs = try {
            dataStore.data.first()
        } catch (e: IOException) {
            Timber.w(e, "카카오 호출 수를 읽지 못했다")
            return 0
        }
        return if (prefs[KeyDate] == today()) {
            prefs[countKey(api)] ?: 0
        } else {
            0
        }
    }

    /** 기록된 날짜가 오늘이 아니면 모든 카운트를 지우고 오늘로 놓는다. */
    private fun resetIfNewDay(prefs: MutablePreferences) {
        val today = today()
        if (prefs[KeyDate] == today) return
        // Clears the count of every API, not only the one being written.
        KakaoApi.entries.forEach { prefs.remove(countKey(it)) }
        prefs[KeyDate] = today
    }

    // Yields a yyyy-MM-dd string that is compared as text with the stored date.
    private fun today(): String =
        LocalDate.now(clock).toString()
}
