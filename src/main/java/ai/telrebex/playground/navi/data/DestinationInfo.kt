/*
 * Carries a destination's coordinates, optional display coordinates, place identifiers, and
 * remaining distance, time and toll fare for serialization.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be left out when decoding.
 */
@Serializable
data class DestinationInfo(
    val latitude: Double,
    val longitude: Double,
    val displayLatitude: Double? = null,
    val displayLongitude: Double? = null,
    val name: String,
    val address: String,
    val remainDistance: Int,
    val remainTime: Int,
    val tollFare: Int,
    val poiId: String,
    val poiSubId: String?,
    val poiProvider: String = "",
)
