package com.vallerel.picko.core.crypto

/**
 * 암호화 실패.
 *
 * 1차 암호화 시도와 KeyStore 재생성 후 2차 시도가 모두 실패한 경우.
 */
class EncryptionFailedException(cause: Throwable? = null) :
    CryptoException("암호화 실패", cause)
