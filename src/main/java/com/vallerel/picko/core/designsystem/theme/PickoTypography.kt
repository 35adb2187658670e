/*
 * Bundles each text role's style tokens into one value that composables read through
 * PickoTheme.typography.
 */
package com.vallerel.picko.core.designsystem.theme

data class PickoTypography(
    val display: TypographyTokens.Display,
    val headline: TypographyTokens.Headline,
    val title: TypographyTokens.Title,
    val body: TypographyTokens.Body,
    val label: TypographyTokens.Label,
    val tag: TypographyTokens.Tag,
    val marker: TypographyTokens.Marker,
)
