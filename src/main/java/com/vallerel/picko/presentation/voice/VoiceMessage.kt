package com.vallerel.picko.presentation.voice

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.vallerel.picko.R
import com.vallerel.picko.data.speech.model.SpeechRecognitionError

/**
 * The message to show for the current [voice] state, falling back to [example] when idle.
 */
@Composable
fun voiceMessage(voice: VoiceListenState, example: String): String {
    // A blank transcript counts as none, so Listening falls back to the generic text.
    val recognizedText = voice.recognizedText.takeIf { it.isNotBlank() }
    return when (val status = voice.status) {
        VoiceListenStatus.Idle -> example
        // The live transcript (quoted) while the user speaks, or the generic listening text
        // before any words.
        VoiceListenStatus.Listening ->
            recognizedText?.let { "“$it”" } ?: stringResource(R.string.home_voice_listening)
        // The held transcript is not shown here, only the fixed message.
        VoiceListenStatus.NotUnderstood -> stringResource(R.string.home_voice_not_understood)
        VoiceListenStatus.ContactNotFound -> stringResource(R.string.home_voice_contact_not_found)
        is VoiceListenStatus.Failed -> when (status.error) {
            SpeechRecognitionError.Timeout -> stringResource(R.string.home_voice_timeout)
            SpeechRecognitionError.Network -> stringResource(R.string.home_voice_network)
            SpeechRecognitionError.Microphone -> stringResource(R.string.home_voice_microphone)
            SpeechRecognitionError.NotAuthorized -> stringResource(R.string.home_voice_not_authorized)
            SpeechRecognitionError.Unknown -> stringResource(R.string.home_voice_failed)
        }
    }
}
