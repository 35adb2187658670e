/*
 * Holds one waypoint's place, coordinates, POI identifiers and remaining distance and time as a
 * kotlinx-serializable value.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

/**
 * Input may omit only the display coordinates and poiProvider, which have defaults; poiSubId may
 * be null but must be present.
 */
@Serializable
data class WaypointInfo(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val displayLatitude: Double? = null,
    val displayLongitude: Double? = null,
    val remainDistance: Int,
    val remainTime: Int,
    val poiId: String,
    val poiSubId: String?,
    val poiProvider: String = ""
)
