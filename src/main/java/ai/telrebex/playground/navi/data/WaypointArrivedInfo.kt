/*
 * Serializable record describing arrival at a waypoint: its index, name, address, and integer
 * duration and distance values.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.WaypointIndex
import kotlinx.serialization.Serializable

@Serializable
data class WaypointArrivedInfo(
    val duration: Int,
    val distance: Int,
    val index: WaypointIndex,
    val name: String,
    val address: String,
)
