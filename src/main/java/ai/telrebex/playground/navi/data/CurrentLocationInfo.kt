/*
 * Serializable position snapshot with coordinates, a heading that defaults to zero, an address, a
 * route id and a nullable route index.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class CurrentLocationInfo(
    val latitude: Double,
    val longitude: Double,
    val heading: Double = 0.0,
    val address: String,
    val routeId: String,
    val currentRouteIndex: Int?,
)
