/*
 * Holds one serializable record pairing a name with duration, distance and a remaining charging
 * value; the charging-station fields default to false, zero or null.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class DrivingState(
  val name: String,
  val duration: Int,
  val distance: Int,
  val remainDestinationChargingValue: Int,
  val isChargingStation: Boolean = false,
  val isRecommendedChargingStation: Boolean = false,
  val maxChargingPower: Int = 0,
  val targetSoc: Int = 0,
  val chargerCount: Int = 0,
  val chargingPlan: ChargingPlan? = null
)
