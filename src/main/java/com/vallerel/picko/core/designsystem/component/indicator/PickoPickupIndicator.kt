/*
 * Shows a status label in a rounded glass card, with a small round accent-colored dot before the
 * text. The card's look comes from one modifier chain, applied in order: shadow, clip, background,
 * border, then padding. The Row centers the dot and the text vertically and keeps 12 dp between
 * them.
 */
package com.vallerel.picko.core.designsystem.component.indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.vallerel.picko.core.common.extensions.dropShadowLevel1
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * A glass status card with a small round accent dot on the left and a status label.
 */
@Composable
fun PickoPickupIndicator(
    text: String,
    modifier: Modifier = Modifier,
) {
    val colors = PickoTheme.colors
    // Shadow, clip and border all use this one shape, so their corners line up.
    val shape = RoundedCornerShape(18.dp)
    Row(
        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .dropShadowLevel1(shape)
            .clip(shape = shape)
            .background(color = colors.glassSurface)
            .border(
                width = 1.dp,
                color = colors.glassBorder,
                shape = shape,
            )
            .padding(
                horizontal = 20.dp,
                vertical = 14.dp,
            ),
    ) {
        // The dot is a fixed 12 dp; the CircleShape on its background makes it round.
        Box(
            modifier = Modifier
                .size(size = 12.dp)
                .background(
                    color = colors.accentBright,
                    shape = CircleShape,
                ),
        )

        Text(
            text = text,
            style = PickoTheme.typography.tag.tagLabel,
            color = colors.textIndicator,
        )
    }
}

@PickoCarPreview
@Composable
private fun PickoPickupIndicatorPreview() {
    PickoPreviewSurface {
        // This is a sample label for the preview only.
        PickoPickupIndicator(text = "Accepted")
    }
}
