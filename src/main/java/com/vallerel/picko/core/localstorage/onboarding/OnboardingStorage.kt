package com.vallerel.picko.core.localstorage.onboarding

import kotlinx.coroutines.flow.Flow

/**
 * 온보딩 노출 여부를 관리한다.
 */
interface OnboardingStorage {
    /** 온보딩 미노출 상태(첫 실행)를 로컬 저장소 기준으로 반환한다. */
    val isFirstLaunch: Flow<Boolean>

    /** 온보딩을 본 상태를 로컬 저장소에 기록한다. */
    suspend fun markOnboardingShown()
}
