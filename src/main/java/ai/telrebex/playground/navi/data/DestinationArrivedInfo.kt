/*
 * Serializable record of a reached destination with its name, address, duration and distance.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class DestinationArrivedInfo(
    val duration: Int,
    val distance: Int,
    val name: String,
    val address: String,
)
