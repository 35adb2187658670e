/*
 * Groups Compose TextStyle values into nested data classes, one per text role, so callers can pass
 * or compare a whole role set at once; the interface declares no members of its own.
 */
package com.vallerel.picko.core.designsystem.theme

import androidx.compose.ui.text.TextStyle

/**
 * Typography tokens, grouped by role.
 */
interface TypographyTokens {

    /**
     * Data class equality compares every style, so two Display sets match only when both styles
     * match.
     */
    data class Display(
        val displayHeroLarge: TextStyle,
        val displayLargeBrand: TextStyle,
    )

    data class Headline(
        val headlineLarge: TextStyle,
        val headlineMedium: TextStyle,
    )

    data class Title(
        val titleLarge: TextStyle,
        val titleMedium: TextStyle,
    )

    data class Body(
        val bodyHeroLarge: TextStyle,
        val bodyLarge: TextStyle,
        val bodyLargeDialog: TextStyle,
        val bodyLargeVoice: TextStyle,
        val bodyMedium: TextStyle,
    )

    /**
     * Holds seven styles, the largest group; copy can replace one style and keep the rest.
     */
    data class Label(
        val labelLargeNavigation: TextStyle,
        val labelLargeButton: TextStyle,
        val labelMediumButton: TextStyle,
        val labelLargeBold: TextStyle,
        val labelLarge: TextStyle,
        val labelMedium: TextStyle,
        val labelSmall: TextStyle,
    )

    data class Marker(
        val markerTitle: TextStyle,
        val markerDescription: TextStyle,
    )

    /**
     * Wraps a single style.
     */
    data class Tag(
        val tagLabel: TextStyle,
    )
}
