/*
 * Holds one caution point as a serializable value; no field has a default.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.CautionPointType
import kotlinx.serialization.Serializable

@Serializable
data class CautionPoint(
    val id: String,
    val type: CautionPointType,
    val remainDistance: Int,
)
