/*
 * Serializable request pairing an application id with a nullable region.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class OccupiedRegionRequest(
  val applicationId: String,
  val region: RegionInfo?
)
