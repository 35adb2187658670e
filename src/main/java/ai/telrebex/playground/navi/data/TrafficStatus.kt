/*
 * Serializable traffic snapshot that pairs one congestion summary with a list of congestion items
 * and a list of traffic events.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class TrafficStatus(
    val summary: TrafficCongestionSummary,
    val congestionItemList: List<TrafficCongestionInfo>,
    val trafficEventList: List<TrafficEventInfo>
)
