package com.vallerel.picko.core.crypto

/**
 * Picko 암호화 모듈에서 발생할 수 있는 예외의 루트.
 *
 * Android Keystore 기반 AES-GCM 암호화/복호화 중 발생하는 모든 예외는 이 계층으로 감싸진다.
 */
sealed class CryptoException(message: String, cause: Throwable? = null) : Exception(message, cause)
