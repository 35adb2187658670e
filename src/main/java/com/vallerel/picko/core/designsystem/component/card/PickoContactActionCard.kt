package com.vallerel.picko.core.designsystem.component.card

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerel.picko.R
import com.vallerel.picko.core.common.extensions.dropShadowLevel1
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.PickoPreviewSurface
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * A contact card with an inline send action.
 *
 * - Wrapper: full width, padding-x 24dp / padding-y 16dp, a raised surface
 *   clipped to a 16dp radius with `dropShadowLevel1`, items centered vertically.
 * - Row gap: 20dp between the three children.
 * - Avatar: an 80×80dp square with 20dp rounding and the `user` icon at 80dp,
 *   colored with `avatarSurface` / `avatarContent`.
 * - Text column: a [PickoTheme.typography.label.labelLargeBold] name and a
 *   [PickoTheme.typography.label.labelLarge] phone line with a 40sp line
 *   height, column gap 8dp.
 * - Send button: a filled 72×72dp square with 20dp rounding and the `send`
 *   icon at 28dp, colored with `accent` / `onAccent`.
 *
 * Stateless — tapping the send button only forwards to [onSendClick].
 */
@Composable
fun PickoContactActionCard(
    name: String,
    phone: String,
    onSendClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = PickoTheme.colors
    // One shape is shared by the shadow and the clip so their outlines match.
    val cardShape = RoundedCornerShape(16.dp)
    // Modifier order matters here: the shadow is drawn before the clip so it is not cut off, the
    // clip comes before the background so the fill takes the rounded shape, and the padding comes
    // last so it sits inside the colored surface.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .dropShadowLevel1(cardShape)
                .clip(cardShape)
                .background(color = colors.surfaceRaised)
                .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier =
                Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(color = colors.avatarSurface),
            contentAlignment = Alignment.Center,
        ) {
            // The avatar is decorative, and the name text beside it carries the meaning.
            Icon(
                imageVector = PickoIcons.user,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                tint = colors.avatarContent,
            )
        }
        // Weight gives the text column whatever width the fixed children leave. For example, a
        // 400dp-wide card minus 48dp of padding, the 80dp avatar, the 72dp button and two 20dp
        // gaps leaves 160dp, so long text cannot push the button out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                color = colors.textPrimary,
                style = PickoTheme.typography.label.labelLargeBold,
            )
            Text(
                text = phone,
                color = colors.textSecondary,
                style =
                    PickoTheme.typography.label.labelLarge.copy(
                        lineHeight = 40.sp,
                    ),
            )
        }
        // Clickable is applied after the clip, so the 72dp touch target and its ripple follow the
        // rounded shape.
        Box(
            modifier =
                Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(color = colors.accent)
                    .clickable(
                        role = Role.Button,
                        onClick = onSendClick,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // The button has no text, so this description is its only accessible label.
            Icon(
                imageVector = PickoIcons.send,
                contentDescription = stringResource(R.string.contact_action_send_a11y),
                modifier = Modifier.size(28.dp),
                tint = colors.onAccent,
            )
        }
    }
}

@PickoCarPreview
@Composable
private fun PickoContactActionCardPreview() {
    PickoPreviewSurface {
        PickoContactActionCard(
            name = "",
            phone = "",
            onSendClick = {},
        )
    }
}
