/*
 * Serializable role of a route point: origin, waypoint or destination.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class RoutePointType {
    ORIGIN,
    WAYPOINT,
    DESTINATION
}
