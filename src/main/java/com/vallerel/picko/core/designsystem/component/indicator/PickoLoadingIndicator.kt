/*
 * Animates three dots: an endless transition moves a phase from 0 to DotCount, and emphasis turns
 * each dot's circular distance to that phase into a 0..1 weight that drives both the dot's scale
 * and its color. The phase is read only inside the graphicsLayer and drawBehind lambdas, so each
 * frame updates layering and drawing without recomposing the row.
 */
package com.vallerel.picko.core.designsystem.component.indicator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.vallerel.picko.core.common.extensions.dropShadowLevel1
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * DotCount sets the number of dots, the phase range and the cycle length, so 400 ms per dot gives
 * a 1200 ms cycle.
 */
private const val DotCount = 3
private const val DotIntervalMillis = 400
private val ActiveDotSize = 24.dp
private val InactiveDotSize = 16.dp

/**
 * 점 세 개가 차례로 커지며 강조되는 로딩 표시입니다.
 *
 * @param modifier 위치, 크기, 여백 등을 조정하는 Modifier
 */
@Composable
fun PickoLoadingIndicator(modifier: Modifier = Modifier) {
    val activeColor = PickoTheme.colors.accentText
    val inactiveColor = PickoTheme.colors.dotInactive
    // Dp divided by Dp gives a plain ratio, here 16/24 ≈ 0.667, which is the scale of a dot with
    // zero emphasis.
    val inactiveScale: Float = InactiveDotSize / ActiveDotSize
    // Because emphasis wraps distance around DotCount, phase 3 looks the same as phase 0, so the
    // restart shows no jump.
    val phase by rememberInfiniteTransition(label = "loadingDots").animateFloat(
        initialValue = 0f,
        targetValue = DotCount.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = DotCount * DotIntervalMillis,
                easing = LinearEasing),
            repeatMode = RepeatMode.Restart),
        label = "loadingDotsPhase")
    // Three 24 dp slots plus two 8 dp gaps take 88 dp, centered inside the fixed 120 dp width.
    Row(
        modifier = modifier.size(width = 120.dp, height = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each slot stays ActiveDotSize, so layout never changes, and the graphics layer scaling
        // does not affect measurement.
        repeat(DotCount) { index ->
            Box(
                modifier = Modifier.size(ActiveDotSize),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(ActiveDotSize)
                        .graphicsLayer {
                            val scale = lerp(inactiveScale, 1f, emphasis(phase, index))
                            scaleX = scale
                            scaleY = scale
                        }
                        .dropShadowLevel1(CircleShape)
                        .drawBehind {
                            drawCircle(
                                color = lerp(inactiveColor, activeColor, emphasis(phase, index)))
                        })
            }
        }
    }
}

@PickoCarPreview
@Composable
private fun PickoLoadingIndicatorPreview() {
    PickoPreviewSurface(ComposableSingletonsPickoLoadingIndicatorKt.loadingIndicatorPreview)
}

/**
 * 위상과 점 위치 사이의 원형 거리로 0..1 강조값을 구해 smoothstep으로 부드럽게 만듭니다.
 */
private fun emphasis(phase: Float, index: Int): Float {
    // For example, at phase 2.5, dot 0 has distance 2.5, which wraps to 0.5, so linear is 0.5 and
    // the result is 0.5; dot 1 has 1.5, which clamps to 0.
    val distance: Float = Math.abs(phase - index.toFloat())
    val wrappedDistance: Float = Math.min(distance, DotCount.toFloat() - distance)
    val linear: Float = (1f - wrappedDistance).coerceIn(0f, 1f)
    // Smoothstep keeps 0 and 1 fixed with zero slope at both ends, easing the start and end of
    // each pulse.
    return linear * linear * (3f - linear * 2f)
}
