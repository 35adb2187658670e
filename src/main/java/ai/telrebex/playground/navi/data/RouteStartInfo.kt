/*
 * Serializable summary of a started route, with integer duration, distance, toll fare, a name and
 * a destination charging value.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class RouteStartInfo(
    val duration: Int,
    val distance: Int,
    val tollFare: Int,
    val name: String,
    val remainDestinationChargingValue: Int
)
