/*
 * One result: alternatives, optional language code, speaker, and a wake-up-word flag defaulting to
 * false.
 */
package ai.telrebex.playground.stt.data

data class RecognitionResult(
    val alternatives: List<Alternative> = emptyList(),
    val languageCode: String? = null,
    val speaker: Speaker = Speaker(),
    val isWakeUpWord: Boolean = false
)
