/*
 * Wraps an optional speaker id; a default Speaker has a null id.
 */
package ai.telrebex.playground.stt.data

data class Speaker(
    val speakerId: String? = null
)
