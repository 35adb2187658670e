/*
 * Pairs each constant with a fixed string: a package name, a service component class name, and
 * three start actions, one named for each Mode value.
 */
package ai.telrebex.playground.stt.constant

internal enum class ServiceConstants(val `const`: String) {
    PACKAGE_NAME("ai.telrebex.playground.caas"),
    STT_COMPONENT_NAME("ai.telrebex.playground.caas.service.speech.SpeechService"),
    STT_HYBRID_ACTION("ai.telrebex.playground.caas.intent.action.SPEECH_HYBRID_START"),
    STT_SERVER_ACTION("ai.telrebex.playground.caas.intent.action.SPEECH_SERVER_START"),
    STT_ON_DEVICE_ACTION("ai.telrebex.playground.caas.intent.action.SPEECH_ON_DEVICE_START")
}
