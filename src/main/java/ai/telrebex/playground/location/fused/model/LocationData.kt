/*
 * Holds one location fix with the same fields as FusedLocationTransData, but without Parcel
 * support.
 */
package ai.telrebex.playground.location.fused.model

data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val heading: Float,
    val confidence: Float,
    val timestampMillis: Long
)
