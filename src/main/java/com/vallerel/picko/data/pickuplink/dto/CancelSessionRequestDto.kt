/*
 * Serializable cancel request: a required token and an optional reason that defaults to null.
 */
package com.vallerel.picko.data.pickuplink.dto

import kotlinx.serialization.Serializable

@Serializable
data class CancelSessionRequestDto(
    val token: String,
    val reason: String? = null,
)
