package com.vallerel.picko.core.localstorage.onboarding

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.vallerel.picko.core.localstorage.qualifier.AppDataStore
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * DataStore Preferences 기반 온보딩 노출 여부 저장소 구현체.
 *
 * - 온보딩 플래그 키: `KeyOnboardingShown`(Boolean). true이면 "이미 본 상태", false 또는 미설정이면 첫 실행.
 * - DataStore 읽기 중 I/O 오류가 나면 빈 Preferences로 대체하여 첫 실행으로 간주한다(온보딩 표시).
 * - `markOnboardingShown()`은 "첫 실행 아님" 상태를 영속화한다.
 */
class OnboardingStorageImpl @Inject constructor(
    @param:AppDataStore private val dataStore: DataStore<Preferences>,
) : OnboardingStorage {
    /**
     * An unset key reads as null, and null != true, so a missing flag counts as first launch.
     */
    override val isFirstLaunch: Flow<Boolean> =
        dataStore.data
            .catch { e ->
                if (e is IOException) {
                    Timber.w(e, "온보딩 값을 읽지 못했다")
                    // 읽기 실패 시 빈 값으로 대체해 첫 실행으로 간주한다.
                    emit(emptyPreferences())
                } else {
                    // Only IOException falls back to empty preferences; other errors reach the
                    // collector.
                    throw e
                }
            }
            .map { preferences -> preferences[KeyOnboardingShown] != true }

    /**
     * A failed write is swallowed, so the flag stays unset and onboarding shows again on the next
     * launch.
     */
    override suspend fun markOnboardingShown() {
        try {
            dataStore.edit { preferences ->
                preferences[KeyOnboardingShown] = true
            }
        } catch (e: IOException) {
            // 저장 실패는 전파하지 않고 로그만 남긴다.
            Timber.w(e, "온보딩 값을 저장하지 못했다")
        }
    }
}
