/*
 * TTS failure categories; UNKNOWN doubles as the fallback when a name string matches no constant.
 */
package ai.telrebex.playground.tts.constant

enum class ErrorType {
    AUDIO_ERROR,
    MIC_ERROR,
    SERVER_INTERNAL_ERROR,
    NETWORK_ERROR,
    INVALID_REQUEST_ERROR,
    TIMEOUT,
    UNAUTHENTICATED,
    PERMISSION_DENIED,
    ON_DEVICE_ENGINE_ERROR,
    UNKNOWN,
    UNAVAILABLE_LANGUAGE,
    NOT_SUPPORTED_API
}
