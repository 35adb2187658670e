/*
 * Covers the screen with a dim layer holding a mic badge, a fixed retry headline and a message
 * built by voiceMessage from the voice state and an example phrase. The example is drawn at random
 * from a string array and kept while that array's contents stay the same. The voice state and
 * onAnnounce are passed to VoiceAnnouncement in the same composition. Both the background tap and
 * the back handler call the same onDismiss.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vallerel.picko.R
import com.vallerel.picko.core.common.extensions.noRippleClickable
import com.vallerel.picko.core.designsystem.component.indicator.PickoMicBadge
import com.vallerel.picko.core.designsystem.component.indicator.PickoMicLabelGap
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.presentation.voice.VoiceAnnouncement
import com.vallerel.picko.presentation.voice.VoiceListenState
import com.vallerel.picko.presentation.voice.voiceMessage

/**
 * Full-screen voice overlay asking the user to speak again.
 *
 * Tapping the mic badge re-opens the mic; tapping elsewhere or pressing back dismisses the overlay.
 */
@Composable
fun VoiceRetryOverlay(
    voice: VoiceListenState,
    onMicClick: () -> Unit,
    onAnnounce: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = PickoTheme.colors
    val density = LocalDensity.current
    // Rebuilt only when density changes; the 12 dp downward offset and 40 dp blur are converted to
    // pixels for the text shadow.
    val textShadow =
        remember(density) {
            Shadow(
                color = Color.Black.copy(alpha = 0.3f),
                offset = Offset(0f, with(density) { 12.dp.toPx() }),
                blurRadius = with(density) { 40.dp.toPx() },
            )
        }
    val examples = stringArrayResource(R.array.home_voice_examples)
    // Picked once per examples' contents (each lookup gives a new array), so the hint does not
    // change on every recomposition.
    val example = remember(*examples) { examples.random() }

    // Back dismisses the overlay.
    BackHandler(onBack = onDismiss)

    VoiceAnnouncement(voice = voice, onAnnounce = onAnnounce)

    // The clickable sits on the full-screen box, so a tap anywhere that no inner handler takes
    // calls onDismiss.
    Box(
        modifier = modifier.fillMaxSize().background(colors.overlayDim).clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(TextGap),
        ) {
            // spacedBy already puts TextGap between children, so this padding brings the
            // badge-to-headline space up to PickoMicLabelGap. PickoMicLabelGap must be at least
            // TextGap, since padding rejects negative values.
            PickoMicBadge(
                onDim = true,
                modifier = Modifier.padding(bottom = PickoMicLabelGap - TextGap)
                    .noRippleClickable(onClick = onMicClick),
            )
            Text(
                text = stringResource(R.string.pickup_voice_retry_overlay),
                style = PickoTheme.typography.headline.headlineLarge,
                color = colors.backgroundLight,
                textAlign = TextAlign.Center,
            )
            // Shows the message built from the current voice state and the example picked above.
            Text(
                text = voiceMessage(voice, example),
                style = PickoTheme.typography.body.bodyLargeVoice.copy(shadow = textShadow),
                color = colors.backgroundLight,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Vertical space between the column's children, also taken away from the badge's bottom padding.
 */
private val TextGap = 24.dp
