/*
 * Gives composables read access to the current Picko colors, typography and images by reading the
 * composition locals set in Theme.kt.
 */
package com.vallerel.picko.core.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object PickoTheme {
    val colors: PickoColors
        /**
         * The getter only reads a composition local and writes nothing to the composition.
         */
        @Composable
        @ReadOnlyComposable
        get() = localPickoColors.current
    val typography: PickoTypography
        @Composable
        @ReadOnlyComposable
        get() = localPickoTypography.current
    val images: PickoImages
        @Composable
        @ReadOnlyComposable
        get() = localPickoImages.current
}
