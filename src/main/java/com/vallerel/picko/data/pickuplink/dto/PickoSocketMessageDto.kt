package com.vallerel.picko.data.pickuplink.dto

import kotlinx.serialization.Serializable

/** Wire shape for PickupLink socket messages. Fields used in either direction stay nullable. */
@Serializable
data class PickoSocketMessageDto(
    val type: String,
    val lat: Double? = null,
    val lng: Double? = null,
    val reason: String? = null,
)
