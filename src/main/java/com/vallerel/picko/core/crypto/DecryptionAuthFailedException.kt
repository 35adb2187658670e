package com.vallerel.picko.core.crypto

/**
 * 복호화 인증 실패.
 *
 * 발생 원인:
 * - GCM 인증 태그 불일치 (ciphertext 가 변조되었거나 다른 키로 암호화됨)
 * - 키 손상 (KeyStore 내부 키를 읽을 수 없음)
 */
class DecryptionAuthFailedException(cause: Throwable? = null) :
    CryptoException("복호화 인증 실패", cause)
