/*
 * Draws a success emblem from theme colors: a ring circle, a smaller fill circle over it, and an
 * accent checkmark. All geometry sits on a 172-unit grid scaled by canvas width.
 */
package com.vallerel.picko.core.designsystem.component.indicator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.theme.PickoColors
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * Both the default size in dp and the grid width, so at 172.dp and density 2 the canvas is 344 px
 * wide and scale is 2.
 */
private const val BaseSize = 172f
private const val CheckStrokeWidth = 8f

@Composable
fun PickoSuccessEmblem(
    modifier: Modifier = Modifier,
    size: Dp = BaseSize.dp,
) {
    val colors: PickoColors = PickoTheme.colors
    Canvas(modifier = modifier.size(size)) {
        // Geometry is laid out on a BaseSize grid and scaled to the canvas width.
        val scale = this.size.width / BaseSize
        val center = Offset(this.size.width / 2f, this.size.height / 2f)
        // Radius 86 is half the grid, so the ring reaches the canvas edge; the 66 fill leaves a
        // 20-unit ring band visible.
        drawCircle(color = colors.emblemRing, radius = 86f * scale, center = center)
        drawCircle(color = colors.emblemFill, radius = 66f * scale, center = center)
        val path = Path().apply {
            moveTo(64f * scale, 87f * scale)
            lineTo(79f * scale, 101f * scale)
            lineTo(108f * scale, 70f * scale)
        }
        // Stroke width scales too: 8 units become 16 px at scale 2, with round caps and joins.
        drawPath(
            path = path,
            color = colors.accent,
            style = Stroke(
                width = scale * CheckStrokeWidth,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            ),
        )
    }
}

@PickoCarPreview
@Composable
private fun PickoSuccessEmblemPreview() {
    PickoPreviewSurface { PickoSuccessEmblem() }
}
