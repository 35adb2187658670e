@file:JvmName("PickoIconsKt")

package com.vallerel.picko.core.designsystem.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * Builds a square `ImageVector` from a `block` without the verbose
 * `Builder.build()` ceremony at every call site.
 */
internal fun icon(
    name: String,
    size: Float,
    block: ImageVector.Builder.() -> Unit,
): ImageVector = icon(name = name, width = size, height = size, block = block)

/**
 * Non-square variant for icons whose proportions aren't square
 * (e.g. the wide wordmark used by [PickoIcons.logo]).
 */
internal fun icon(
    name: String,
    width: Float,
    height: Float,
    block: ImageVector.Builder.() -> Unit,
): ImageVector =
    ImageVector
        .Builder(
            name = name,
            defaultWidth = width.dp,
            defaultHeight = height.dp,
            viewportWidth = width,
            viewportHeight = height,
        ).apply(block)
        .build()

/**
 * Convenience: filled path with optional [color] and [fillType].
 * Folds the verbose `addPath(pathData, fill = SolidColor(...))` call
 * into one line so the icon definitions stay readable.
 */
internal fun ImageVector.Builder.filled(
    pathData: String,
    color: Color = Color.Black,
    fillType: PathFillType = PathFillType.NonZero,
) {
    // No stroke is passed, so the shape gets no outline and its edge sits exactly on the path
    // coordinates. Paths paint in the order they are added.
    addPath(
        pathData = addPathNodes(pathData),
        pathFillType = fillType,
        fill = SolidColor(color),
    )
}

/**
 * Convenience: stroke-only path painted in black, with round caps and
 * joins.
 */
internal fun ImageVector.Builder.stroked(
    pathData: String,
    strokeWidth: Float,
) {
    // No fill is passed, so a closed path such as the Info circle stays hollow. Round caps extend
    // each open end by half the stroke width, which also turns a near-zero-length segment into a
    // dot.
    addPath(
        pathData = addPathNodes(pathData),
        stroke = SolidColor(Color.Black),
        strokeLineWidth = strokeWidth,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    )
}
