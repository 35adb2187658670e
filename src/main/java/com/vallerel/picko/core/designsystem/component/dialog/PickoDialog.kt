/*
 * PickoDialog wraps PickoDialogContent in a Compose Dialog window and routes that window's dismiss
 * requests to onDismiss. The content stacks the title, the description and a button row. The
 * secondary button also dismisses unless another handler is given.
 */
package com.vallerel.picko.core.designsystem.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.button.PickoButtonType
import com.vallerel.picko.core.designsystem.theme.PickoTheme

/**
 * A modal dialog with a title, a description and one or two buttons. Without [secondaryLabel]
 * only the primary button is shown; closing the dialog otherwise calls [onDismiss].
 */
@Composable
fun PickoDialog(
    title: String,
    description: String,
    primaryLabel: String,
    onPrimaryClick: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    secondaryLabel: String? = null,
    onSecondaryClick: () -> Unit = onDismiss,
) {
    // Dialog gives its own window, so the caller's modifier reaches only the content column, not
    // the window.
    Dialog(onDismissRequest = onDismiss) {
        // Arguments are positional and ordered differently from PickoDialog's parameters; the two
        // click lambdas share a type, so swapping them would still compile and swap the buttons'
        // actions.
        PickoDialogContent(
            title,
            description,
            secondaryLabel,
            onSecondaryClick,
            primaryLabel,
            onPrimaryClick,
            modifier,
        )
    }
}

/**
 * Draws the dialog body only and opens no window of its own.
 */
@Composable
internal fun PickoDialogContent(
    title: String,
    description: String,
    secondaryLabel: String?,
    onSecondaryClick: () -> Unit,
    primaryLabel: String,
    onPrimaryClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = PickoTheme.colors
    // Modifier order matters: width is capped at 880dp, then clipped to 40dp corners before the
    // surface is painted so the background follows the rounded shape, and padding applies last,
    // inside the painted area.
    Column(
        modifier = modifier
            .widthIn(max = 880.dp)
            .clip(RoundedCornerShape(40.dp))
            .background(colors.surface)
            .padding(40.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Text(
            text = title,
            color = colors.textPrimary,
            style = PickoTheme.typography.headline.headlineMedium,
        )
        Text(
            text = description,
            color = colors.textSecondary,
            style = PickoTheme.typography.body.bodyLargeDialog,
            textAlign = TextAlign.Start,
        )
        // Top padding adds to the column's 24dp spacing, giving 40dp above the buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // With a null label the secondary button is skipped, and the primary button's weight
            // alone fills the row.
            if (secondaryLabel != null) {
                PickoButton(
                    text = secondaryLabel,
                    onClick = onSecondaryClick,
                    modifier = Modifier.weight(1f),
                    type = PickoButtonType.Secondary,
                )
            }
            // Both buttons take weight 1f, so two buttons split the row equally around the 16dp
            // gap, and the primary is always last.
            PickoButton(
                text = primaryLabel,
                onClick = onPrimaryClick,
                modifier = Modifier.weight(1f),
            )
        }
    }
}
