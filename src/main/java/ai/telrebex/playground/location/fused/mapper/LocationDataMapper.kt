package ai.telrebex.playground.location.fused.mapper

import ai.telrebex.playground.location.fused.model.FusedLocationTransData
import ai.telrebex.playground.location.fused.model.LocationData

/**
 * Every field is copied unchanged.
 */
internal fun FusedLocationTransData.toLocationData(): LocationData =
    LocationData(
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        heading = heading,
        confidence = confidence,
        timestampMillis = timestampMillis,
    )
