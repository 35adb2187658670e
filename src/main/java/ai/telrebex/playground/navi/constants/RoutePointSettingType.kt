/*
 * Serializable flag for whether a route point was set AUTO or MANUAL.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class RoutePointSettingType {
    AUTO,
    MANUAL
}
