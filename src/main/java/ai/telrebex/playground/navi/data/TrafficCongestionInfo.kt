/*
 * Describes one congested stretch by an offset and distance, together with its congestion type,
 * congestion time, average speed, road name and start and end cross names, all serializable
 * through kotlinx.serialization.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.TrafficCongestionType
import kotlinx.serialization.Serializable

@Serializable
data class TrafficCongestionInfo(
    val offset: Double,
    val distance: Double,
    val trafficCongestionTime: Long,
    val trafficCongestionType: TrafficCongestionType,
    val avrSpeed: Double,
    val roadName: String,
    val startCrossName: String,
    val endCrossName: String,
)
