/*
 * Serializable point-of-interest kind for a route point: NORMAL or EV_CHARGING.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class RoutePointPoiType {
    NORMAL,
    EV_CHARGING
}
