/*
 * Holds a serializable route destination: its coordinates, point-of-interest identifiers and
 * address, plus route options.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.RouteOption
import kotlinx.serialization.Serializable

/**
 * Display coordinates stay null, and routeOption becomes RECOMMENDED, when these fields are
 * missing from decoded input.
 */
@Serializable
data class RouteInfo(
    val latitude: Double,
    val longitude: Double,
    val displayLatitude: Double? = null,
    val displayLongitude: Double? = null,
    val poiName: String,
    val poiId: String,
    val address: String,
    val poiSubId: String,
    val routeOption: RouteOption = RouteOption.RECOMMENDED,
    val poiProvider: String = "",
    val isMobileRequest: Boolean = false
)
