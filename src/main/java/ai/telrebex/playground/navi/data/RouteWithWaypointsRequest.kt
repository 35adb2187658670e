/*
 * Serializable route request that pairs one destination with a list of waypoints.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class RouteWithWaypointsRequest(
    val destination: RouteInfo,
    val waypoints: List<RequestWaypointInfo>
)
