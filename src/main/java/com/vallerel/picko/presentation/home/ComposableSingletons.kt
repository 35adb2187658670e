/*
 * Holds composable lambdas as single shared instances for the home screen. introArt lays out a map
 * pin and three pickup badges on a design canvas scaled to its box, and introDecoration shows
 * HomeIntroArt. The preview lambdas render HomeScreen in fixed states with no-op callbacks.
 */
package com.vallerel.picko.presentation.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.indicator.PickoPickupIndicator
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.speech.model.SpeechRecognitionError
import com.vallerel.picko.presentation.voice.VoiceListenState
import com.vallerel.picko.presentation.voice.VoiceListenStatus
import kotlin.math.roundToInt

internal object ComposableSingletons {

    val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Reads the box's maximum constraints in pixels and scales every design coordinate to them.
     * The pin height is derived from the width alone, so the pin keeps the same share of the width
     * as PinSize has of DesignWidth.
     */
    val introArt: @Composable BoxWithConstraintsScope.() -> Unit = {
        val widthPx = constraints.maxWidth
        val heightPx = constraints.maxHeight

        // Places content at (x, y) of a 1700 x 1185 design canvas scaled to the available box.
        fun Modifier.at(boxWidth: Int, boxHeight: Int, x: Float, y: Float): Modifier =
            offset {
                // Each axis is scaled on its own and then rounded, so a point at half of
                // DesignWidth in a box 1000 px wide lands at x = 500 px.
                IntOffset(
                    (x / DesignWidth * boxWidth).roundToInt(),
                    (y / DesignHeight * boxHeight).roundToInt(),
                )
            }

        val density = LocalDensity.current
        val mapPinImageHeight = with(density) { (widthPx * (PinSize / DesignWidth)).toDp() }
        Image(
            bitmap = ImageBitmap.imageResource(PickoTheme.images.mapPin3d),
            contentDescription = null,
            modifier =
                Modifier
                    .at(widthPx, heightPx, PinX, PinY)
                    .height(mapPinImageHeight),
        )
        PickoPickupIndicator(
            stringResource(R.string.home_badge_smart_pickup),
            Modifier.at(widthPx, heightPx, SmartPickupX, SmartPickupY),
        )
        PickoPickupIndicator(
            stringResource(R.string.home_badge_voice_control),
            Modifier.at(widthPx, heightPx, VoiceControlX, VoiceControlY),
        )
        PickoPickupIndicator(
            stringResource(R.string.home_badge_safe_location),
            Modifier.at(widthPx, heightPx, SafeLocationX, SafeLocationY),
        )
    }

    /**
     * The BoxScope receiver goes unused; the lambda only draws HomeIntroArt.
     */
    val introDecoration: @Composable BoxScope.() -> Unit = {
        HomeIntroArt()
    }

    // Preview content
    val emptyFramePreview: @Composable () -> Unit = {
        HomeScreen(state = HomeState(isFirstLaunch = null), {}, {}, {}, {})
    }

    /**
     * Sets isFirstLaunch to false and keeps the default voice state, so the home screen shows
     * without any listening status.
     */
    val voiceWaitingPreview: @Composable () -> Unit = {
        HomeScreen(state = HomeState(isFirstLaunch = false), {}, {}, {}, {})
    }

    /**
     * Shows the Listening status with partial recognized text, to preview text arriving during
     * recognition.
     */
    val voiceListeningPreview: @Composable () -> Unit = {
        HomeScreen(
            state = HomeState(
                isFirstLaunch = false,
                voice = VoiceListenState(
                    status = VoiceListenStatus.Listening,
                    recognizedText = "엄마 강남역에서",
                ),
            ),
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Shows the Failed status carrying a network error from speech recognition.
     */
    val voiceFailedPreview: @Composable () -> Unit = {
        HomeScreen(
            state = HomeState(
                isFirstLaunch = false,
                voice = VoiceListenState(
                    status = VoiceListenStatus.Failed(SpeechRecognitionError.Network),
                ),
            ),
            {},
            {},
            {},
            {},
        )
    }
}
