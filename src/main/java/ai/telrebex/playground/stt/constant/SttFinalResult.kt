/*
 * Holds final text, speaker id and epdOn/epdOff values, defaulting to empty strings and zero.
 */
package ai.telrebex.playground.stt.constant

internal data class SttFinalResult(
    val asrText: String = "",
    val speakerId: String = "",
    val epdOn: Long = 0L,
    val epdOff: Long = 0L
)
