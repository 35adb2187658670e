package com.vallerel.picko.core.designsystem.component.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import com.vallerel.picko.core.common.extensions.dropShadowLevel1
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * Full floating frame shared by Picko screens:
 *
 *  - a frame with rounded 40dp corners and a level-1 drop shadow, painted with
 *    the theme's `gradientBackground` image
 *  - a vertical column: optional [showHeader] block (logo + 1 dp divider)
 *    followed by the screen-specific content area provided via [content] inside a
 *    width-limited `padding(horizontal = 24.dp)` wrapper
 *  - a `decoration` slot painted behind the column, and an `overlay` slot for
 *    per-screen extras painted on top
 *
 * This wrapper does not apply any system-bar padding of its own; callers are
 * responsible for system-bar handling.
 */
@Composable
fun PickoScreenFrame(
    modifier: Modifier = Modifier,
    showHeader: Boolean = true,
    decoration: @Composable BoxScope.() -> Unit = {},
    overlay: @Composable BoxScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    val colors = PickoTheme.colors
    val cardShape = RoundedCornerShape(FrameCorner)

    // The shadow is applied before the clip so it is drawn outside the rounded shape; reversing
    // the two would clip the shadow away along with the corners.
    Box(
        modifier = modifier
            .fillMaxSize()
            .dropShadowLevel1(cardShape)
            .clip(cardShape),
    ) {
        // Gradient card paints inside the frame.
        androidx.compose.foundation.Image(
            bitmap = ImageBitmap.imageResource(id = PickoTheme.images.gradientBackground),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )

        // Box children paint in call order, so decoration sits above the gradient but below the
        // header and content.
        decoration()

        Column(modifier = Modifier.fillMaxSize()) {
            if (showHeader) {
                Spacer(Modifier.height(HeaderTopPadding))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = LogoStartPadding),
                ) {
                    Icon(
                        imageVector = PickoIcons.logo,
                        contentDescription = null,
                        tint = colors.brandLogo,
                    )
                }
                Spacer(Modifier.height(HeaderGap))
                // Padding before fillMaxWidth insets the 1dp divider 50dp from each side.
                Box(
                    modifier = Modifier
                        .padding(horizontal = HeaderDividerSidePadding)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colors.dividerStrong),
                )
            }

            // The weight gives the content area all height left after the header, or the whole
            // frame when showHeader is false.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // The width cap comes before fillMaxSize, so content fills the cell up to 1520dp
                // and is centred on wider screens. The 24dp padding sits inside that cap, leaving
                // content at most 1472dp wide.
                Box(
                    modifier = Modifier
                        .widthIn(max = ContentMaxWidth)
                        .fillMaxSize()
                        .padding(horizontal = 24.dp),
                ) {
                    content()
                }
            }
        }

        // Called last so it paints over everything else and is clipped to the same rounded frame.
        overlay()
    }
}

private val FrameCorner = 40.dp
private val HeaderTopPadding = 53.dp
private val HeaderGap = 40.dp
private val HeaderDividerSidePadding = 50.dp
private val LogoStartPadding = 90.dp
private val ContentMaxWidth = 1520.dp
