/*
 * Draws a microphone icon inside a circle, with an animated ring of colored strokes painted behind
 * it. An infinite transition turns a rotation angle from 0 to 360 degrees over and over. On each
 * frame, drawBehind passes that angle to drawAuroraHalo, which strokes four concentric circles
 * with one shared sweep-gradient brush. onDim changes only the circle background and the icon
 * tint, and the halo is drawn in both cases.
 */
package com.vallerel.picko.core.designsystem.component.indicator

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * Half of this is 98.64 dp, and the smallest halo radius is 100.08 dp, so the center line of every
 * ring lies outside the circle.
 */
private val MicCircleSize = 197.28f.dp

/**
 * One full turn takes this many milliseconds, which with linear easing is 45 degrees per second.
 */
private const val HaloRotationMillis = 8000

/**
 * The blur sigma of each layer, converted to px, is multiplied by this to get the BlurMaskFilter
 * radius; for example, a sigma of 21.6 dp gives about 37.4 dp.
 */
private const val BlurRadiusPerSigma = 1.73f

// Halo strokes, from wide and blurred to thin and sharp.
private val HaloLayers = listOf(
    HaloLayer(124.2f, 39.6f, 0.48f, 21.6f),
    HaloLayer(117.36f, 21.6f, 0.65f, 12.24f),
    HaloLayer(107.64f, 9.36f, 0.75f, 3.96f),
    HaloLayer(100.08f, 2.88f, 0.8f, 0.0f),
)

/**
 * The first and last stops share a color, so the sweep shows no seam where 1.0 meets 0.0.
 */
private val HaloStops = arrayOf(
    0.0f to Color(0xFF32D9DB),
    0.22f to Color(0xFF70F0D1),
    0.48f to Color(0xEB416DE9),
    0.72f to Color(0xFA8779FF),
    1.0f to Color(0xFF32D9DB),
)

/**
 * The microphone badge: a circle with a rotating aurora halo drawn behind it.
 * When [onDim] is false the circle gets a glass background and the icon uses the
 * mic icon color; when true the background is left out and the icon is white.
 */
@Composable
fun PickoMicBadge(
    modifier: Modifier = Modifier,
    onDim: Boolean = false,
) {
    val colors = PickoTheme.colors

    // The transition is remembered, so recomposition does not restart the rotation.
    val infiniteTransition = rememberInfiniteTransition(label = "micHalo")
    // Restart jumps from 360 back to 0, which is the same angle, so the turn looks continuous.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(HaloRotationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "micHaloRotation",
    )

    // drawBehind does not clip, so rings up to 144 dp from the center paint well outside this box.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .drawBehind { drawAuroraHalo(rotation) }
            .size(MicCircleSize)
            .then(
                if (!onDim) {
                    Modifier.background(
                        color = colors.glassSurface,
                        shape = CircleShape,
                    )
                } else {
                    // An empty Modifier leaves the chain unchanged, so the halo shows through the
                    // circle.
                    Modifier
                },
            ),
    ) {
        Icon(
            imageVector = PickoIcons.microphone,
            contentDescription = null,
            tint = when {
                onDim -> colors.white
                else -> colors.micIcon
            },
            modifier = Modifier.size(
                width = 62.dp,
                height = 93.dp,
            ),
        )
    }
}

// Aurora halo: a sweep gradient stroked in layers, rotated around the center.
private fun DrawScope.drawAuroraHalo(rotationDegrees: Float) {
    // The gradient is centered on the draw area, so turning it about that same center keeps the
    // rings in place while the colors move.
    val ringBrush = Brush.sweepGradient(*HaloStops, center = center)
    rotate(degrees = rotationDegrees, pivot = center) {
        // The canvas is drawn on directly with a Paint, so a blur mask filter can be set on the
        // underlying framework paint.
        val canvas = drawContext.canvas
        for (layer in HaloLayers) {
            // A new Paint is made for each layer, so one layer's blur filter never carries over to
            // the next.
            val paint = Paint().apply {
                style = PaintingStyle.Stroke
                strokeWidth = layer.strokeWidth.dp.toPx()
                isAntiAlias = true
            }
            // This sets the brush shader and the layer's alpha on the paint, for example 0.48 for
            // the widest layer.
            ringBrush.applyTo(size, paint, layer.alpha)
            // The last layer has a sigma of 0, so it gets no filter and stays sharp.
            if (layer.blurSigma > 0f) {
                paint.asFrameworkPaint().maskFilter = BlurMaskFilter(
                    layer.blurSigma.dp.toPx() * BlurRadiusPerSigma,
                    BlurMaskFilter.Blur.NORMAL,
                )
            }
            // The first layer, with radius 124.2 dp and stroke 39.6 dp, spans 104.4 to 144.0 dp
            // from the center.
            canvas.drawCircle(center, layer.radius.dp.toPx(), paint)
        }
    }
}

/** The gap between the mic circle and its label. */
val PickoMicLabelGap = 100.dp

@PickoCarPreview
@Composable
private fun PickoMicBadgePreview() {
    // This uses the default onDim of false, so the preview shows the glass background and the mic
    // icon color.
    PickoPreviewSurface {
        PickoMicBadge()
    }
}
