package ai.telrebex.playground.stt.constant

/**
 * toErrorType matches these names after uppercasing, so renaming a constant changes which strings
 * map to it.
 */
enum class ErrorType {
    AUDIO_ERROR, // android.media.AudioRecord failed
    MIC_ERROR,
    SERVER_INTERNAL_ERROR, // Server-side any unspecified errors processing the audio data
    NETWORK_ERROR, // 네트워크 끊김
    INVALID_REQUEST_ERROR, // invalid params
    TIMEOUT,
    UNAUTHENTICATED, // missing-expired credentials
    PERMISSION_DENIED, // missing-invalid-revoked permission
    ON_DEVICE_ENGINE_ERROR, // An error with the on-device speech recognition engine
    /**
     * Also the fallback for any string toErrorType cannot match.
     */
    UNKNOWN, // (virtual) invalid error

    /// the target language is not supported
    UNAVAILABLE_LANGUAGE,

    NOT_SUPPORTED_API // the mode API doesn't support this feature yet
    
}
