/*
 * A serializable operator record; decoding requires both id and name.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

@Serializable
data class ChargerOperator(
    val id: String,
    val name: String,
)
