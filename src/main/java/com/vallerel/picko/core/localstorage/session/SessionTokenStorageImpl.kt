package com.vallerel.picko.core.localstorage.session

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.vallerel.picko.core.crypto.AadContext
import com.vallerel.picko.core.crypto.CryptoException
import com.vallerel.picko.core.crypto.CryptoManager
import com.vallerel.picko.core.localstorage.qualifier.SessionDataStore
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * [SessionTokenStorage] 의 기본 구현.
 *
 * ### 보안 정책
 * - 디스크에는 암호화된 토큰만 저장된다 (CryptoManager 가 처리).
 * - 복호화된 평문은 `@Volatile` 필드에 캐시된다 (프로세스 한정).
 * - 암호화 실패 시 디스크 쓰기를 생략하고 디스크 항목을 지운 뒤 메모리 캐시에만 남긴다.
 *   이 경우 앱 재시작 후에는 토큰이 사라진다.
 * - 복호화 실패 시 메모리 캐시와 디스크 항목을 비운다.
 *
 * ### 반환 계약
 * - 저장된 토큰 없는 경우, 읽기 실패 또는 복호화 실패 시 null.
 */
class SessionTokenStorageImpl @Inject constructor(
    @param:SessionDataStore private val dataStore: DataStore<Preferences>,
    private val cryptoManager: CryptoManager,
) : SessionTokenStorage {

    /** 복호화된 평문 보관. @Volatile 로 가시성 보장. */
    @Volatile
    private var cached: String? = null

    override suspend fun get(): String? {
        // 1. 메모리 캐시 우선
        cached?.let { return it }

        // 2. 디스크 읽기
        val encrypted = try {
            dataStore.data
                .map { it[KeySessionToken] }
                .first()
        } catch (e: IOException) {
            Timber.w(e, "세션 토큰을 읽지 못했다")
            return null
        } ?: return null

        // 3. 복호화
        return try {
            cryptoManager.decrypt(encrypted, AadContext.SessionToken).also {
                cached = it
            }
        } catch (e: CryptoException) {
            Timber.w(e, "저장된 세션 토큰을 복호화하지 못해 지운다")
            // Wipes the unreadable entry so later calls stop retrying it; a read IOException above
            // keeps the entry instead.
            clear()
            null
        }
    }

    override suspend fun save(token: String) {
        // Set before encrypting so the token stays usable in this process even if the disk write
        // below fails.
        cached = token
        try {
            val encrypted = cryptoManager.encrypt(token, AadContext.SessionToken)
            dataStore.edit { it[KeySessionToken] = encrypted }
        } catch (e: CryptoException) {
            // 암호화 실패 — 디스크 쓰기 생략, 메모리에만 유지.
            Timber.w(e, "세션 토큰을 암호화하지 못해 메모리에만 둔다")
            // Drops any older token on disk, so a restart cannot bring back a token other than the
            // one just saved.
            removeFromDisk()
        } catch (e: IOException) {
            Timber.w(e, "세션 토큰을 저장하지 못해 메모리에만 둔다")
            removeFromDisk()
        }
    }

    override suspend fun clear() {
        cached = null
        removeFromDisk()
    }

    /**
     * Failures are only logged, so clear() and the save fallbacks never throw on disk errors.
     */
    private suspend fun removeFromDisk() {
        try {
            dataStore.edit { it.remove(KeySessionToken) }
        } catch (e: IOException) {
            Timber.w(e, "세션 토큰을 지우지 못했다")
        }
    }
}
