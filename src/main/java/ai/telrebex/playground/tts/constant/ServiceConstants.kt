/*
 * String identifiers for reaching the external speech service: its package and service component,
 * plus intent actions for hybrid, server and on-device, each in plain and streaming form.
 */
package ai.telrebex.playground.tts.constant

/**
 * Read the value through const; name gives the Kotlin enum identifier instead.
 */
enum class ServiceConstants(val const: String) {
    PACKAGE_NAME("ai.telrebex.playground.caas"),
    TTS_COMPONENT_NAME("ai.telrebex.playground.caas.service.speech.SpeechService"),
    TTS_HYBRID_ACTION("ai.telrebex.playground.caas.intent.action.TTS_HYBRID_START"),
    TTS_SERVER_ACTION("ai.telrebex.playground.caas.intent.action.TTS_SERVER_START"),
    TTS_ON_DEVICE_ACTION("ai.telrebex.playground.caas.intent.action.TTS_ON_DEVICE_START"),
    TTS_STREAM_SERVER_ACTION("ai.telrebex.playground.caas.intent.action.TTS_STREAM_SERVER_START"),
    TTS_STREAM_ON_DEVICE_ACTION("ai.telrebex.playground.caas.intent.action.TTS_STREAM_ON_DEVICE_START"),
    TTS_STREAM_HYBRID_ACTION("ai.telrebex.playground.caas.intent.action.TTS_STREAM_HYBRID_START");
}
