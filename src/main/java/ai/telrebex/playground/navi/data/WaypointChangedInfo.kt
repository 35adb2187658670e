/*
 * Serializable record describing a waypoint change: which waypoint index, the command type
 * applied, and an accompanying RouteStartInfo.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.WaypointCmdType
import ai.telrebex.playground.navi.constants.WaypointIndex
import kotlinx.serialization.Serializable

@Serializable
data class WaypointChangedInfo(
    val index: WaypointIndex,
    val cmdType: WaypointCmdType,
    val routeStartInfo: RouteStartInfo
)
