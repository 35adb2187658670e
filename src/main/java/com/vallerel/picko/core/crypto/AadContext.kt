package com.vallerel.picko.core.crypto

/**
 * 암호화 시 AAD(Additional Authenticated Data) 로 사용되는 컨텍스트 식별자.
 * 한 키로 여러 목적의 ciphertext 가 섞여 공격자가 한 컨텍스트의 CT 를 다른 컨텍스트에
 * 재사용(ciphertext swap) 하는 것을 차단한다.
 *
 * 물리적 문자열 값은 기존 저장된 데이터와 호환을 위해 수정 금지.
 */
enum class AadContext(val raw: String) {
    /**
     * raw is UTF-8 encoded and passed to updateAAD on both encrypt and decrypt.
     */
    SessionToken("session_token"),
}
