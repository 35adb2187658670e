/*
 * Decoded session reply: only token is required, and the other fields default when absent.
 */
package com.vallerel.picko.data.pickuplink.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionResponseDto(
    val token: String,
    val status: String = "",
    val smsSent: Boolean = false,
    val smsDetail: String? = null,
)
