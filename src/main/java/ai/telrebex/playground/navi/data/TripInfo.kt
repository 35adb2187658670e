/*
 * Serializable trip estimate holding integer distance, eta and estimatedSocAtDest, a Double energy
 * consumption and a nested TripSummary.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class TripInfo(
    val distance: Int,
    val eta: Int,
    val estimatedSocAtDest: Int,
    val energyConsumption: Double,
    val summary: TripSummary
)
