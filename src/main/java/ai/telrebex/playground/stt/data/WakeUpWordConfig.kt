/*
 * Holds the settings for one wake-up word: name, locale, audio, onset, offset, probability and
 * version.
 */
package ai.telrebex.playground.stt.data

data class WakeUpWordConfig(
    val name: String? = null,
    val localeCode: String? = null,
    val audio: ByteArray? = null,
    val onset: Float = 0f,
    val offset: Float = 0f,
    val probability: Float = 0f,
    val version: String? = null
)
