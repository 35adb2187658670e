/*
 * Holds a serializable snapshot of navigation state: terms agreement, mode, routing flag, route
 * option, remaining values and optional traffic status.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.NaviMode
import ai.telrebex.playground.navi.constants.RouteOption
import kotlinx.serialization.Serializable

/**
 * trafficStatus may be null, and remainWaypointChargingInt holds one Int per list entry.
 */
@Serializable
data class RouteStateInfo(
    val termsAgreement: Boolean,
    val naviMode: NaviMode,
    val isRouting: Boolean,
    val routeOption: RouteOption,
    val remainDestinationChargingInt: Int,
    val remainWaypointChargingInt: List<Int>,
    val trafficStatus: TrafficStatus?
)
