/*
 * Supplies the Picko design tokens to a composable tree. PickoTheme picks light or dark colors and
 * images and provides them, with the shared typography, through static composition locals. It then
 * wraps the content in MaterialTheme with a color scheme mapped from the Picko colors, so Picko
 * and Material components read matching values.
 */
package com.vallerel.picko.core.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider

// ── Composition Locals ─────────────────────────────────────────────────────────

val localPickoColors = staticCompositionLocalOf { lightPickoColors }
/**
 * Defaults apply only when no provider sits above the reader. Because these locals are static,
 * providing a new value recomposes the whole subtree instead of tracking each reader.
 */
val localPickoTypography = staticCompositionLocalOf { defaultPickoTypography }
val localPickoImages = staticCompositionLocalOf { lightPickoImages }

/**
 * Only six Picko roles map onto Material slots. Every other Material color keeps the library's
 * light or dark default, chosen by darkTheme.
 */
private fun PickoColors.toMaterialColorScheme(darkTheme: Boolean): ColorScheme {
    return if (darkTheme) {
        darkColorScheme(
            primary = accent,
            onPrimary = onAccent,
            background = background,
            onBackground = textPrimary,
            surface = surface,
            onSurface = textPrimary,
        )
    } else {
        lightColorScheme(
            primary = accent,
            onPrimary = onAccent,
            background = background,
            onBackground = textPrimary,
            surface = surface,
            onSurface = textPrimary,
        )
    }
}

@Composable
fun ProvidePickoColorsAndTypography(
    colors: PickoColors,
    typography: PickoTypography,
    images: PickoImages,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        localPickoColors provides colors,
        localPickoTypography provides typography,
        localPickoImages provides images,
        content = content,
    )
}

// ── PickoTheme ─────────────────────────────────────────────────────────────────

@Composable
fun PickoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colors = if (darkTheme) darkPickoColors else lightPickoColors
    val typography = defaultPickoTypography
    val images = if (darkTheme) darkPickoImages else lightPickoImages

    // The locals are provided outside MaterialTheme, so the content can read both token sets.
    ProvidePickoColorsAndTypography(colors, typography, images) {
        MaterialTheme(
            colorScheme = colors.toMaterialColorScheme(darkTheme),
            content = content
        )
    }
}
