/*
 * Serializable trip request that gives a destination by latitude, longitude, POI id and POI name,
 * with a poiSubId that may be null.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class TripRequest(
    val latitude: Double,
    val longitude: Double,
    val poiId: String,
    val poiName: String,
    val poiSubId: String?
)
