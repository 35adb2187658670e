/*
 * One hypothesis with nullable transcript and token sequence, and confidence defaulting to 0.0.
 */
package ai.telrebex.playground.stt.data

data class Alternative(
    val transcript: String? = null,
    val confidence: Float = 0.0f,
    val tokenSequence: String? = null
)
