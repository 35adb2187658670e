/*
 * Serializable selector for the first, the second or all waypoints.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class WaypointIndex {
    FIRST,
    SECOND,
    ALL
}
