/*
 * Immutable voice-input snapshot pairing a status with recognized text; it defaults to Idle with
 * empty text.
 */
package com.vallerel.picko.presentation.voice

data class VoiceListenState(
    val status: VoiceListenStatus = VoiceListenStatus.Idle,
    val recognizedText: String = "",
)
