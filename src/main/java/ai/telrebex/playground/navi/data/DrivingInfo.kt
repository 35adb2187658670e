/*
 * Groups the destination's driving state with a list of waypoint states.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class DrivingInfo(
    val destination: DrivingState,
    val waypoints: List<DrivingState>,
)
