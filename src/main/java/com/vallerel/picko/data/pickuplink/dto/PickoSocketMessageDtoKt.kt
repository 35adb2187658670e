/*
 * Converts between domain values and PickupLink socket JSON text using the shared DTO and one
 * lenient Json instance. Outbound, a coordinate becomes a vehicle_location frame. Inbound, a frame
 * is decoded first, then routed by its type string to a PickoSocketMessage, or to null.
 */
@file:JvmName("PickoSocketMessageDtoKt")

package com.vallerel.picko.data.pickuplink.dto

import com.vallerel.picko.core.common.model.Coordinate
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.encodeToString
import kotlinx.serialization.decodeFromString

private const val TYPE_VEHICLE_LOCATION = "vehicle_location"

private const val TYPE_SESSION_CANCELED = "session_canceled"

private const val TYPE_PEDESTRIAN_LOCATION = "pedestrian_location"

/**
 * Unrecognized JSON keys are skipped instead of failing decoding, so frames with extra fields
 * still parse.
 */
private val SocketJson = Json { ignoreUnknownKeys = true }

/** Build the JSON payload for a `vehicle_location` upload. */
fun vehicleLocationMessage(location: Coordinate): String = SocketJson.encodeToString(
    PickoSocketMessageDto(
        type = TYPE_VEHICLE_LOCATION,
        lat = location.latitude,
        lng = location.longitude,
    ),
)

/**
 * Parse an inbound frame. Unknown or malformed messages yield null.
 */
fun parsePickoSocketMessage(text: String): PickoSocketMessage? {
    val dto = try {
        SocketJson.decodeFromString<PickoSocketMessageDto>(text)
    } catch (e: SerializationException) {
        // Decoding failures reported as SerializationException, such as malformed JSON or a
        // missing type field, become null instead of propagating.
        return null
    }
    return when (dto.type) {
        TYPE_PEDESTRIAN_LOCATION -> {
            // A pedestrian frame missing either coordinate yields null rather than a partial
            // position.
            val lat = dto.lat ?: return null
            val lng = dto.lng ?: return null
            PickoSocketMessage.PedestrianLocation(Coordinate(lat, lng))
        }
        // The reason may be null. Any unmatched type, including vehicle_location, falls through to
        // null.
        TYPE_SESSION_CANCELED -> PickoSocketMessage.SessionCanceled(dto.reason)
        else -> null
    }
}
