/*
 * Holds a latitude/longitude pair in degrees and gives the great-circle distance in meters between
 * two of them, using the haversine formula on a sphere of radius 6,371 km.
 */
package com.vallerel.picko.core.common.model

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** 위도·경도 좌표. */
data class Coordinate(val latitude: Double, val longitude: Double)

/**
 * 두 좌표 간 실거리 (m) — Haversine 공식.
 */
private const val EARTH_RADIUS_METERS = 6_371_000.0

fun Coordinate.distanceMetersTo(other: Coordinate): Double {
    val lat1 = Math.toRadians(latitude)
    val lat2 = Math.toRadians(other.latitude)
    val dLat = lat2 - lat1
    val dLng = Math.toRadians(other.longitude - longitude)
    val a = sin(dLat / 2) * sin(dLat / 2) +
        cos(lat1) * cos(lat2) *
        sin(dLng / 2) * sin(dLng / 2)
    // For example, (0, 0) to (0, 1) gives a ≈ 7.6e-5 and c ≈ 0.01745 rad, which is about 111,195
    // m.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return EARTH_RADIUS_METERS * c
}
