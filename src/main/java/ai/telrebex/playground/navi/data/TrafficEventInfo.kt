/*
 * Serializable record of one traffic event, located by latitude and longitude and classified by
 * TrafficEventType.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.TrafficEventType
import kotlinx.serialization.Serializable

/**
 * Start and end times are plain strings, so nothing here parses or checks their format.
 */
@Serializable
data class TrafficEventInfo(
    val latitude: Double,
    val longitude: Double,
    val eventType: TrafficEventType,
    val startTime: String,
    val endTime: String,
    val description: String
)
