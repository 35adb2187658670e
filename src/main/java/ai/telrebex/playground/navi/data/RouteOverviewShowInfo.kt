/*
 * Holds one duration in milliseconds, 5000 when omitted on decoding.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class RouteOverviewShowInfo(
    val durationMs: Int = 5000
)
