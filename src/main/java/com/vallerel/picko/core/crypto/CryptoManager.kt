/*
 * Contract for turning strings into encoded ciphertext and back, each call tagged with an
 * AadContext.
 */
package com.vallerel.picko.core.crypto

interface CryptoManager {
    fun encrypt(plaintext: String, aadContext: AadContext): String
    fun decrypt(ciphertext: String, aadContext: AadContext): String
}
