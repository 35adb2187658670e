/*
 * Draws a map marker made of a circular badge and a rounded label card showing a title and a
 * description. PickoMapMarker sets the two in a row and uses labelSide to put the badge before or
 * after the label. The marker type picks the badge's colour and icon, and for drivers it adds a
 * halo. Colours, shadows and text styles all come from PickoTheme, and the preview shows a driver
 * marker and a pickup marker side by side.
 */
package com.vallerel.picko.core.designsystem.component.marker

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

import com.vallerel.picko.core.common.extensions.dropShadowLevel1
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * Diameter of the badge circle. The Pickup icon is also drawn at this size, so it fills the whole
 * 88dp circle.
 */
private val BadgeSize = 88.dp

/**
 * Halo radius, larger than the badge's 44dp radius. The halo reaches 76dp past the badge edge, and
 * since it is only drawn and not measured, nearby content can overlap it.
 */
private val HaloRadius = 120.dp

private val MarkerHorizontalPadding = 12.dp

@Composable
fun PickoMapMarker(
    type: PickoMapMarkerType,
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    labelSide: PickoMapMarkerLabelSide = PickoMapMarkerLabelSide.End,
) {
    // Children are spaced 14dp apart, and the badge and label are centred on each other
    // vertically.
    Row(
        modifier = modifier.padding(
            horizontal = MarkerHorizontalPadding,
            vertical = 10.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // End puts the badge first and the label after it. The matching branch below puts the
        // badge last for Start, so exactly one badge is emitted either way.
        when (labelSide) {
            PickoMapMarkerLabelSide.End -> {
                PickoMapMarkerBadge(type = type)
            }

            PickoMapMarkerLabelSide.Start -> Unit
        }
        PickoMapMarkerLabel(
            title = title,
            description = description,
        )
        when (labelSide) {
            PickoMapMarkerLabelSide.Start -> {
                PickoMapMarkerBadge(type = type)
            }

            PickoMapMarkerLabelSide.End -> Unit
        }
    }
}

@Composable
fun PickoMapMarkerBadge(type: PickoMapMarkerType, modifier: Modifier = Modifier) {
    val colors = PickoTheme.colors
    // Each type maps to a pair of colour and icon, which is split into two values here.
    val (badgeColor, icon) = when (type) {
        PickoMapMarkerType.Driver -> colors.accent to PickoIcons.markerDriver
        PickoMapMarkerType.Pedestrian -> colors.mint to PickoIcons.markerPedestrian
        PickoMapMarkerType.Pickup -> colors.accentBright to PickoIcons.markerPickup
    }
    // Pickup uses the full badge size (88dp) for its icon, while Driver and Pedestrian use a 48dp
    // icon centred in the circle.
    val iconSize = if (type == PickoMapMarkerType.Pickup) BadgeSize else 48.dp
    val haloColor = colors.accentCornflower

    // Order matters: the halo is drawn first, then the shadow, fill and 4dp white border all use
    // the same circle, so the border is drawn over the edge of the fill.
    Box(
        modifier = modifier
            .drawBehind {
                // Only the driver marker gets a fading radial halo behind the badge
                if (type == PickoMapMarkerType.Driver) {
                    // The gradient goes from 50% alpha at the centre to 23% at 45% of the radius
                    // and is fully transparent at the edge, so the halo has no hard rim.
                    drawCircle(
                        brush = Brush.radialGradient(
                            0f to haloColor.copy(alpha = 0.50f),
                            0.45f to haloColor.copy(alpha = 0.23f),
                            1f to haloColor.copy(alpha = 0f),
                            center = center,
                            radius = HaloRadius.toPx(),
                        ),
                        radius = HaloRadius.toPx(),
                        center = center,
                    )
                }
            }
            .size(BadgeSize)
            .dropShadowLevel1(CircleShape)
            .background(badgeColor, CircleShape)
            .border(4.dp, colors.white, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // A null content description makes the icon decorative, so the label's text is what
        // accessibility services read.
        Image(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )
    }
}

@Composable
fun PickoMapMarkerLabel(title: String, description: String, modifier: Modifier = Modifier) {
    val colors = PickoTheme.colors

    // The shadow comes before the clip so it is not cut off. The border follows the same 22dp
    // shape, and the padding comes last so the text is inset from the border.
    Column(
        modifier = modifier
            .dropShadowLevel1(RoundedCornerShape(22.dp))
            .clip(RoundedCornerShape(22.dp))
            .background(colors.markerSurface)
            .border(2.dp, colors.glassBorder, RoundedCornerShape(22.dp))
            .padding(horizontal = 26.dp, vertical = 17.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = colors.markerTitle,
            style = PickoTheme.typography.marker.markerTitle,
        )
        Text(
            text = description,
            color = colors.markerBody,
            style = PickoTheme.typography.marker.markerDescription,
        )
    }
}

/**
 * Preview only. It is private and uses fixed sample text.
 */
@PickoCarPreview
@Composable
private fun PickoMapMarkerPreview() {
    PickoPreviewSurface {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(34.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PickoMapMarker(
                type = PickoMapMarkerType.Driver,
                title = "Tesla Model 3",
                description = "35 min away",
            )
            PickoMapMarker(
                type = PickoMapMarkerType.Pickup,
                title = "Driver arrived",
                description = "Meet at the pickup spot",
            )
        }
    }
}
