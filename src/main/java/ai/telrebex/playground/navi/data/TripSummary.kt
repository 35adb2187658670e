/*
 * Serializable record pairing a trip's traffic condition list with its list of route points.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class TripSummary(
    val trafficConditions: List<TrafficInfo>,
    val routePoints: List<RoutePointInfo>,
)
