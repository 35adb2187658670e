/*
 * Serializable value grouping total congestion distance, total congestion time and average
 * congestion speed.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class TrafficCongestionSummary(
    val totalCongestionDist: Double,
    val totalCongestionTime: Long,
    val totalCongestionAvrSpeed: Double
)
