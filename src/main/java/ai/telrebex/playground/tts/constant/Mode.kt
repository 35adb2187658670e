/*
 * Synthesis mode passed to createTts; TextToSpeech defaults to HYBRID.
 */
package ai.telrebex.playground.tts.constant

enum class Mode {
    SERVER, ON_DEVICE, HYBRID
}
