package ai.telrebex.playground.location.fused.mapper

import ai.telrebex.playground.location.fused.model.FusedLocationTransData
import ai.telrebex.playground.location.fused.model.LocationData

/**
 * confidence is exposed as hdop and timestampMillis as timestamp; the other fields are copied
 * unchanged.
 */
internal fun FusedLocationTransData.toLocationData(): LocationData =
    LocationData(
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        heading = heading,
        hdop = confidence,
        timestamp = timestampMillis,
    )
