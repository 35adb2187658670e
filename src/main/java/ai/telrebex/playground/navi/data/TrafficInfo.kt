/*
 * Serializable congestion segment that pairs a TrafficCongestionType with integer start and end
 * ratios.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.TrafficCongestionType
import kotlinx.serialization.Serializable

@Serializable
data class TrafficInfo(
    val congestionType: TrafficCongestionType,
    val startRatio: Int,
    val endRatio: Int
)
