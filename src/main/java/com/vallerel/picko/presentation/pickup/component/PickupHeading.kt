/*
 * Shows a title above a subtitle, both centred and spaced 10 dp apart, with colours and text
 * styles from the PickoTheme design system.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallerel.picko.core.designsystem.theme.PickoTheme

@Composable
fun PickupHeading(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies to the whole column, so size and padding affect both texts
    // together.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = PickoTheme.colors.textPrimary,
            style = PickoTheme.typography.headline.headlineLarge,
        )
        // The subtitle uses the secondary colour and a label style to rank below the
        // headline-styled title.
        Text(
            text = subtitle,
            color = PickoTheme.colors.textSecondary,
            style = PickoTheme.typography.label.labelLarge,
        )
    }
}
