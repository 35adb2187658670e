/*
 * Holds a serializable record pairing a TurnType with a distance and a description string.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.TurnType
import kotlinx.serialization.Serializable

@Serializable
data class TBTInfo(
    val type: TurnType,
    val distance: Double,
    val description: String,
)
