package com.vallerel.picko.core.designsystem.theme

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// ── Text Style Builder ─────────────────────────────────────────────────────────

private val PlatformStyle = PlatformTextStyle(includeFontPadding = false)

/**
 * Every style turns off font padding, so line height alone sets vertical spacing. fontSize is an
 * Int in sp. lineHeight is a fixed sp value or percent(size, pct). For example, percent(68, 125) =
 * 85sp and percent(26, 120) = 31.2sp. When lineHeight is omitted, as in labelLargeNavigation, labelLargeButton and both
 * marker styles, it stays Unspecified and the font's own line height applies.
 */
private fun pickoTextStyle(
    fontFamily: FontFamily,
    fontSize: Int,
    lineHeight: TextUnit = TextUnit.Unspecified,
) = TextStyle(
    fontFamily = fontFamily,
    fontSize = fontSize.sp,
    platformStyle = PlatformStyle,
    lineHeight = lineHeight,
)

// Line height as a percentage of the font size
private fun percent(fontSize: Int, percent: Int): TextUnit =
    (fontSize * percent / 100f).sp

// ── Default Typography ──────────────────────────────────────────────────────────

val defaultPickoTypography = PickoTypography(
    display = TypographyTokens.Display(
        displayHeroLarge = pickoTextStyle(PickoFont.bold, fontSize = 68, lineHeight = percent(68, 125)),
        displayLargeBrand = pickoTextStyle(PickoFont.bold, fontSize = 54, lineHeight = 52.sp),
    ),
    headline = TypographyTokens.Headline(
        headlineLarge = pickoTextStyle(PickoFont.bold, fontSize = 48, lineHeight = 42.sp),
        headlineMedium = pickoTextStyle(PickoFont.bold, fontSize = 39, lineHeight = 38.sp),
    ),
    title = TypographyTokens.Title(
        titleLarge = pickoTextStyle(PickoFont.bold, fontSize = 40, lineHeight = 34.sp),
        titleMedium = pickoTextStyle(PickoFont.medium, fontSize = 36, lineHeight = 26.sp),
    ),
    body = TypographyTokens.Body(
        bodyHeroLarge = pickoTextStyle(PickoFont.medium, fontSize = 44, lineHeight = percent(44, 125)),
        bodyLarge = pickoTextStyle(PickoFont.medium, fontSize = 39, lineHeight = 32.sp),
        bodyLargeDialog = pickoTextStyle(PickoFont.medium, fontSize = 39, lineHeight = 56.sp),
        bodyLargeVoice = pickoTextStyle(PickoFont.medium, fontSize = 36, lineHeight = 46.sp),
        bodyMedium = pickoTextStyle(PickoFont.medium, fontSize = 34, lineHeight = 40.sp),
    ),
    label = TypographyTokens.Label(
        labelLargeNavigation = pickoTextStyle(PickoFont.bold, fontSize = 40),
        labelLargeButton = pickoTextStyle(PickoFont.bold, fontSize = 38),
        labelMediumButton = pickoTextStyle(PickoFont.bold, fontSize = 36, lineHeight = 44.sp),
        labelLargeBold = pickoTextStyle(PickoFont.bold, fontSize = 32, lineHeight = 40.sp),
        labelLarge = pickoTextStyle(PickoFont.medium, fontSize = 32, lineHeight = 24.sp),
        labelMedium = pickoTextStyle(PickoFont.medium, fontSize = 30, lineHeight = 26.sp),
        labelSmall = pickoTextStyle(PickoFont.medium, fontSize = 28, lineHeight = 36.sp),
    ),
    tag = TypographyTokens.Tag(
        tagLabel = pickoTextStyle(PickoFont.semiBold, fontSize = 26, lineHeight = percent(26, 120)),
    ),
    marker = TypographyTokens.Marker(
        markerTitle = pickoTextStyle(PickoFont.bold, fontSize = 30),
        markerDescription = pickoTextStyle(PickoFont.regular, fontSize = 26),
    ),
)
