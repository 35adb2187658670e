package com.vallerel.picko.core.crypto

/**
 * 복호화 입력 포맷 오류.
 *
 * 발생 원인:
 * - Base64 디코딩 실패
 * - IV + CipherText 조합 길이가 최소 요구치 미만
 */
class DecryptionMalformedInputException(cause: Throwable? = null) :
    CryptoException("복호화 입력 형식 오류", cause)
