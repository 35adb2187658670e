/*
 * Command names for update events, covering server connection, TTS lifecycle, RMS and current
 * variant.
 */
package ai.telrebex.playground.tts.constant

enum class EventCommand {
    UpdateServerConnected,
    UpdateTtsReady,
    UpdateTtsStart,
    UpdateTtsDone,
    UpdateTtsStop,
    UpdateTtsError,
    UpdateServerConnectionFail,
    UpdateRms,
    UpdateCurrentVariant
}
