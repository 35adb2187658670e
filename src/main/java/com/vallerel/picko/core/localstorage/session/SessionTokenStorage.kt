package com.vallerel.picko.core.localstorage.session

/**
 * 세션 토큰의 영속 저장소.
 */
interface SessionTokenStorage {

    /** 저장된 토큰을 반환한다. 저장된 토큰이 없으면 null 을 반환한다. 복호화 실패 시에도 null. */
    suspend fun get(): String?

    /**
     * 토큰을 보안 컨텍스트({AadContext.SessionToken}) 로 암호화하여 저장한다.
     */
    suspend fun save(token: String)

    /** 저장된 토큰(메모리 캐시, 디스크 항목 모두)을 삭제한다. 멱등적. */
    suspend fun clear()
}
