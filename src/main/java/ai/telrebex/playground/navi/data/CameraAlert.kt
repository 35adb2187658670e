/*
 * Holds one camera alert as a serializable value; id and both over-speed flags have defaults, so
 * the input may omit them.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.CameraType
import kotlinx.serialization.Serializable

@Serializable
data class CameraAlert(
    val id : String = "",
    val type: CameraType,
    val status: Boolean,
    val speedLimit: Int,
    val remainDistance: Int,
    val sectionAvrSpeed: Int,
    val isOverSpeed: Boolean = false,
    val isOverSectionAvrSpeed: Boolean = false,
)
