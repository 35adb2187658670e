/*
 * Serializable command telling whether a waypoint is added or removed.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class WaypointCmdType {
    ADD,
    REMOVE
}
