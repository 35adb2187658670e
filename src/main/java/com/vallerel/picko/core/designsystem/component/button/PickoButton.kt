/*
 * Draws a theme-styled, clickable rounded button whose colours come from the chosen
 * PickoButtonType, plus a preview of both types. PickoButton picks a container brush, a border
 * colour and a text colour from PickoTheme. It then builds one modifier chain on a Box that dims,
 * shadows, clips, fills, outlines and makes the button clickable before padding the centred label.
 */
package com.vallerel.picko.core.designsystem.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vallerel.picko.core.common.extensions.dropShadowLevel1
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.theme.PickoTheme

@Composable
fun PickoButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: PickoButtonType = PickoButtonType.Primary,
    isEnabled: Boolean = true
) {
    val colors = PickoTheme.colors
    val shape = RoundedCornerShape(16.dp)

    // Declared without values, so each when branch must assign all three before they are read; a
    // new PickoButtonType needs its own branch here.
    val containerColor: Brush
    val borderColor: Color
    val contentColor: Color

    when (type) {
        PickoButtonType.Primary -> {
            containerColor = colors.buttonPrimary
            borderColor = colors.ctaBorder
            contentColor = colors.onAccent
        }
        PickoButtonType.Secondary -> {
            containerColor = colors.buttonSecondary
            borderColor = colors.buttonSecondaryBorder
            contentColor = colors.textPrimary
        }
    }

    // Order matters. Alpha covers the shadow and the content, and dropShadowLevel1 sits before
    // clip so the clip does not cut it off. Padding comes after clickable, so the whole padded
    // area takes taps. A disabled button renders at DisabledAlpha (0.4) and ignores clicks.
    Box(
        modifier = modifier // 외부 모디파이어를 가장 먼저 적용
            .defaultMinSize(minHeight = 80.dp)
            .alpha(if (isEnabled) 1f else DisabledAlpha)
            .dropShadowLevel1(shape)
            .clip(shape)
            .background(containerColor)
            .border(1.dp, borderColor, shape)
            .clickable(
                enabled = isEnabled,
                role = Role.Button,
                onClick = onClick
            )
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = contentColor,
            style = PickoTheme.typography.label.labelLargeBold,
            textAlign = TextAlign.Center
        )
    }
}

@PickoCarPreview
@Composable
private fun PickoButtonPreview() {
    // Wraps both variants in the shared preview surface, so each @PickoCarPreview configuration
    // shows Primary above Secondary with 12.dp spacing.
    PickoPreviewSurface {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PickoButton(
                text = "목적지 안내하기",
                onClick = {}
            )
            PickoButton(
                text = "음악 재생하기",
                onClick = {},
                type = PickoButtonType.Secondary
            )
        }
    }
}

/**
 * Alpha applied to the whole button when isEnabled is false.
 */
private const val DisabledAlpha = 0.4f
