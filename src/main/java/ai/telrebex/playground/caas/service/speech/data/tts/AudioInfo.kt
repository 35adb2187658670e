/*
 * Immutable value type carrying one integer zone identifier.
 */
package ai.telrebex.playground.caas.service.speech.data.tts

data class AudioInfo(
    val zoneId: Int,
)
