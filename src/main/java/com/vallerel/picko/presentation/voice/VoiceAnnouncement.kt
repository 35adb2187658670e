/*
 * Maps a voice listening state to a localized message and hands it to onAnnounce. Only
 * ContactNotFound and NotUnderstood produce text; every other status announces nothing.
 */
package com.vallerel.picko.presentation.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import com.vallerel.picko.R

@Composable
fun VoiceAnnouncement(
    voice: VoiceListenState,
    onAnnounce: (String) -> Unit,
) {
    val text =
        when (voice.status) {
            VoiceListenStatus.ContactNotFound -> stringResource(R.string.home_voice_contact_not_found)
            VoiceListenStatus.NotUnderstood -> stringResource(R.string.voice_announce_not_understood)
            else -> null
        }
    // The effect restarts only when voice changes, so these holders let it read the newest text
    // and callback without relaunching on every recomposition.
    val currentText by rememberUpdatedState(text)
    val currentAnnounce by rememberUpdatedState(onAnnounce)
    // Announce once per voice state change, using the latest text and callback.
    LaunchedEffect(voice) {
        currentText?.let { currentAnnounce(it) }
    }
}
