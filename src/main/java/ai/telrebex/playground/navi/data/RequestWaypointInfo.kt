/*
 * Holds one waypoint's coordinates, point-of-interest identifiers and address as a
 * kotlinx-serializable value.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.WaypointIndex
import kotlinx.serialization.Serializable

/**
 * Only poiName is nullable; poiProvider may be left out and then takes its default.
 */
@Serializable
data class RequestWaypointInfo(
    val latitude: Double,
    val longitude: Double,
    val poiName: String?,
    val waypointIndex: WaypointIndex,
    val poiId: String,
    val address: String,
    val poiSubId: String,
    val poiProvider: String = ""
)
