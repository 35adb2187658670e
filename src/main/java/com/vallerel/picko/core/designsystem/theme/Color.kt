/*
 * Defines the app's palette as ARGB color constants and builds gradient brushes that lay out their
 * stops the way CSS linear-gradient does. Each gradient is a ShaderBrush that works out its start
 * and end points only when it is given a draw size, via cssGradientLine, so the same brush fits
 * any shape. The constants and brushes are then passed positionally into two PickoColors sets, one
 * light and one dark. Because those arguments are positional, their order must follow the
 * PickoColors constructor.
 */
package com.vallerel.picko.core.designsystem.theme

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Hex literals are read as 0xAARRGGBB, so the top byte is alpha and 0xFF means fully opaque.
 */
val Green = Color(0xFF30CF72)
val MintLight = Color(0xFF91F7D1)
val BluePrimary = Color(0xFF416DE9)
val BlueButton = Color(0xFF315FD6)
val ButtonSecondary = Color(0xFFD6E3FC)
val AccentBlue = Color(0xFF2385F5)
val BlueLavender = Color(0xFFA7C4FF)
val BlueCornflower = Color(0xFF61A6F8)
val BlueIris = Color(0xFF416FE9)
val BlueGrayLight = Color(0xFFD1DFF0)
val WhiteSoft = Color(0xFFFEFEFF)
val BlueIce = Color(0xFFE4F0FF)
val BluePastel = Color(0xFFA3D1FF)
val BlueSky = Color(0xFF91BFFF)
val WhiteBlue = Color(0xFFF5F9FF)
val BluePale = Color(0xFFD9E9FF)
val BlueMuted = Color(0xFFB6CBEA)
val BlueFrost = Color(0xFFE0EDFF)
val CyanPale = Color(0xFFEAF8FF)
val BackgroundLight = Color(0xFFF4F7FF)
val BackgroundSoft = Color(0xFFF2F7FF)
val Black = Color(0xFF000000)
val White = Color(0xFFFFFFFF)
val Charcoal = Color(0xFF131417)
val GrayLight = Color(0xFFD9D9D9)
val NavyText = Color(0xFF171D32)
val TextSecondary = Color(0xFF526583)
val TextMuted = Color(0xFF637087)
val GrayBlue = Color(0xFFADBDD6)
/**
 * Alpha 0xE0 is 224/255, about 88% opaque, the same alpha as NavySurfaceAlpha88 below.
 */
val GlassSurface = Color(0xE0FFFFFF)
val NavySurfaceAlpha88 = Color(0xE01C2945)
val GlassBorder = Color(0xE6C2DBF5)
val WhiteAlpha94 = Color(0xF0FFFFFF)
val BlueIceAlpha66 = Color(0xA8E4F0FF)
val BluePaleAlpha90 = Color(0xE6D9E9FF)
/**
 * 0x4D is 77/255, about 30% opacity, which matches the suffix; 0xA6 in OverlayDim65 is 166/255,
 * about 65%.
 */
val BlueSkyAlpha30 = Color(0x4DCCE8FF)
val BlueMistAlpha30 = Color(0x4DBAD6FF)
val OverlayDim65 = Color(0xA6090E1B)
val NavyBlue = Color(0xFF173A75)
val NavyDark = Color(0xFF162A4D)
val SlateBlue = Color(0xFF425979)
val NavyMedium = Color(0xFF24436B)
val BlueDeep = Color(0xFF244FC5)
val Navy = Color(0xFF172D51)
val Night = Color(0xFF090E1C)
val BlueBright = Color(0xFF0F4DEB)
val BlueVivid = Color(0xFF1F63FF)
val NightBlue = Color(0xFF101C36)
val NavySurface = Color(0xFF1C2945)
val NavySoft = Color(0xFF1B253C)
val LabelBlue = Color(0xFF305E99)
val NavyDeep = Color(0xFF0D1120)
val GrayMedium = Color(0xFF7C7C7D)
val SlateDeep = Color(0xFF2F476C)
val NavyCard = Color(0xFF162743)
val SlateBorder = Color(0xFF374F70)
val WhiteCool = Color(0xFFF1F7FF)
val NavyLabel = Color(0xFF1C2E4D)

/** Basic / Basic-100 */
val Basic100Light = Color(0xFFEDEEF2)
val Basic100Dark = Color(0xFF313236)

/** BG / Primary */
val BackgroundPrimaryLight = Color(0xFFF7F8FA)
val BackgroundPrimaryDark = Color(0xFF1D1E21)

/** Divider / Secondary */
val DividerSecondaryLight = Color(0x1A131417)
/**
 * 0x1A is 26/255, about 10% alpha; the light variant puts the same alpha on Charcoal's RGB, and
 * the dark one puts it on white.
 */
val DividerSecondaryDark = Color(0x1AFFFFFF)

/** Divider / Tertiary */
val DividerTertiaryLight = Color(0x33131417)
/**
 * 0x33 is 51/255, 20% alpha, twice the secondary divider's opacity.
 */
val DividerTertiaryDark = Color(0x33FFFFFF)

/**
 * Button / Primary gradient.
 * Angle 168.69°, stops at 6.4% / 48.0% / 86.4% (normalized 0–1 for Compose stop list).
 */
val ButtonPrimaryLightGradient: Brush = cssLinearGradient(
    angleDeg = 168.69f,
    colorStops =
        arrayOf(
            0.064f to Color(0xFF678AED),
            0.48f to Color(0xFF416DE9),
            0.864f to Color(0xFF2E5AD2),
        ),
)

/**
 * Stops are fractions of the gradient line, so 0.064 sits 6.4% from its start; before the first
 * stop and after the last, the end colors are held, since LinearGradientShader clamps by default.
 */
val ButtonPrimaryDarkGradient: Brush = cssLinearGradient(
    angleDeg = 168.69f,
    colorStops =
        arrayOf(
            0.064f to Color(0xFF40A6FF),
            0.464f to Color(0xFF246EE8),
            0.864f to Color(0xFF1A4DC4),
        ),
)

/**
 * Button / Secondary gradient.
 * Angle 150.07°, same stop layout as Primary.
 */
val ButtonSecondaryLightGradient: Brush = cssLinearGradient(
    angleDeg = 150.07f,
    colorStops =
        arrayOf(
            0.064f to Color(0xFFFFFFFF),
            0.48f to Color(0xFFF5F9FF),
            0.864f to Color(0xFFE4F0FF),
        ),
)

val ButtonSecondaryDarkGradient: Brush = cssLinearGradient(
    angleDeg = 150.07f,
    colorStops =
        arrayOf(
            0.064f to Color(0xFF3B5482),
            0.48f to Color(0xFF263B63),
            0.864f to Color(0xFF1F2E4F),
        ),
)

/**
 * Splash gradient, angle 131.3°.
 */
val SplashLightGradient: Brush = cssLinearGradient(
    angleDeg = 131.3f,
    colorStops =
        arrayOf(
            0.10949f to Color(0xFF214AB2),
            0.48905f to Color(0xFF406EE8),
            0.83942f to Color(0xFF709EFF),
        ),
)

/**
 * The dark splash uses 137.12°, not the 131.3° of the light splash, so the two themes' splash
 * gradients run at different angles.
 */
val SplashDarkGradient: Brush = cssLinearGradient(
    angleDeg = 137.12f,
    colorStops =
        arrayOf(
            0.10714f to Color(0xFF090E21),
            0.46429f to Color(0xFF121F47),
            0.82143f to Color(0xFF263D78),
        ),
)

/**
 * At 135° the direction is (0.707, 0.707) in screen space, so white begins at the top-left corner
 * and the last color reaches the bottom-right corner.
 */
val GradientBackgroundLight: Brush = cssLinearGradient(
    angleDeg = 135f,
    colorStops =
        arrayOf(
            0f to White,
            1f to Color(0xFFEDEEF2),
        ),
)

/**
 * At 180° dx is 0 and dy is 1, so the line runs from the top center (w/2, 0) to the bottom center
 * (w/2, h).
 */
val GradientAccent: Brush = cssLinearGradient(
    angleDeg = 180f,
    colorStops =
        arrayOf(
            0f to Color(0xFF50C0FF),
            1f to Color(0xFF5364FA),
        ),
)

val GradientWhiteSoft: Brush = cssLinearGradient(
    angleDeg = 180f,
    colorStops =
        arrayOf(
            0f to White,
            1f to Color(0xFFF0F4FD),
        ),
)

val GradientBlueSoft: Brush = cssLinearGradient(
    angleDeg = 180f,
    colorStops =
        arrayOf(
            0f to White,
            1f to Color(0xFFD1DAF0),
        ),
)

/**
 * It has the same angle and stops as GradientWhiteSoft, so the two brushes draw identically.
 */
val GradientSurfaceLight: Brush = cssLinearGradient(
    angleDeg = 180f,
    colorStops =
        arrayOf(
            0f to White,
            1f to Color(0xFFF0F4FD),
        ),
)

/**
 * At 90° dx is 1 and dy is close to 0, so the gradient runs left to right across the full width.
 */
val GradientButtonLight: Brush = cssLinearGradient(
    angleDeg = 90f,
    colorStops =
        arrayOf(
            0f to Color(0xFF244FC5),
            0.5f to Color(0xFF416DE9),
            1f to Color(0xFF719BFF),
        ),
)

val GradientButtonDark: Brush = cssLinearGradient(
    angleDeg = 90f,
    colorStops =
        arrayOf(
            0f to Color(0xFFD8EAFF),
            0.5f to Color(0xFFBBD6FF),
            1f to Color(0xFF9FC5FF),
        ),
)

/**
 * The colors and stop positions are split from the same pairs, so both lists always have the same
 * length and the same order.
 */
fun cssLinearGradient(
    angleDeg: Float,
    vararg colorStops: Pair<Float, Color>,
): Brush =
    object : ShaderBrush() {
        // ShaderBrush calls this with the size of the area being filled, so the endpoints are
        // worked out again for each new size and are never fixed in advance.
        override fun createShader(size: Size): Shader {
            val (start, end) = cssGradientLine(angleDeg, size)
            return LinearGradientShader(
                from = start,
                to = end,
                colors = colorStops.map { it.second },
                colorStops = colorStops.map { it.first },
            )
        }
    }

// Start and end of a CSS-style gradient line: through the center, with length |w·sin| + |h·cos|.
fun cssGradientLine(
    angleDeg: Float,
    size: Size,
): Pair<Offset, Offset> {
    // Worked example at 168.69° on a 200×50 box: dx ≈ 0.196 and dy ≈ 0.981, so lineLen = (39.2 +
    // 49.0) / 2 ≈ 44.1, giving a start near (91.4, -18.2) and an end near (108.6, 68.2).
    val angleRad = Math.toRadians(angleDeg.toDouble())
    val dx = sin(angleRad).toFloat()
    // Negating cos turns CSS's 0° (pointing up) into screen space, where y grows downward; 180°
    // then points down.
    val dy = -cos(angleRad).toFloat()
    // This is half the line length, measured from the center, so the lines through each endpoint,
    // perpendicular to the direction, pass through opposite corners. With a zero size, both
    // endpoints collapse onto the center.
    val lineLen = (abs(size.width * dx) + abs(size.height * dy)) / 2f
    val center = size.center
    // The start is the center stepped back by half the line and the end is the center stepped
    // forward by it, which keeps the gradient symmetric about the center.
    return Offset(center.x - dx * lineLen, center.y - dy * lineLen) to
        Offset(center.x + dx * lineLen, center.y + dy * lineLen)
}

/**
 * The Kotlin compiler accepts any swap between two arguments of the same type here, so reordering
 * these Colors changes which role each color fills without any error; only the final three
 * arguments are Brushes.
 */
val lightPickoColors =
    PickoColors(
        White,
        BackgroundPrimaryLight,
        Basic100Light,
        WhiteBlue,
        WhiteSoft,
        WhiteAlpha94,
        BackgroundLight,
        BackgroundSoft,
        BlueIce,
        BluePastel,
        BlueSky,
        BluePale,
        BlueMuted,
        BlueFrost,
        CyanPale,
        NavyText,
        TextSecondary,
        TextMuted,
        TextSecondary,
        LabelBlue,
        White,
        Black,
        White,
        Charcoal,
        GrayLight,
        GrayBlue,
        BluePrimary,
        BlueButton,
        BluePrimary,
        AccentBlue,
        BlueLavender,
        BlueCornflower,
        ButtonSecondary,
        Green,
        MintLight,
        BlueGrayLight,
        BlueIris,
        SlateBorder,
        BlueMuted,
        DividerSecondaryLight,
        DividerTertiaryLight,
        BlueIce,
        BlueSky,
        White,
        BackgroundSoft,
        Navy,
        White,
        Navy,
        TextSecondary,
        BluePastel,
        BluePrimary,
        BlueDeep,
        BluePastel,
        White,
        White,
        GlassSurface,
        GlassBorder,
        BlueIceAlpha66,
        BluePaleAlpha90,
        OverlayDim65,
        ButtonPrimaryLightGradient,
        ButtonSecondaryLightGradient,
        SplashLightGradient,
    )

/**
 * Many positions repeat the light values; the seventh through fifteenth arguments, from
 * BackgroundLight to CyanPale, are identical in both sets.
 */
val darkPickoColors =
    PickoColors(
        Charcoal,
        BackgroundPrimaryDark,
        Basic100Dark,
        NavySurface,
        NavySurface,
        NavyCard,
        BackgroundLight,
        BackgroundSoft,
        BlueIce,
        BluePastel,
        BlueSky,
        BluePale,
        BlueMuted,
        BlueFrost,
        CyanPale,
        WhiteBlue,
        GrayBlue,
        GrayBlue,
        BlueMuted,
        BlueFrost,
        White,
        Black,
        White,
        Charcoal,
        GrayLight,
        GrayBlue,
        BluePrimary,
        BluePastel,
        BluePastel,
        AccentBlue,
        BlueLavender,
        BlueCornflower,
        ButtonSecondary,
        Green,
        MintLight,
        SlateBorder,
        BlueCornflower,
        SlateBorder,
        SlateBlue,
        DividerSecondaryDark,
        DividerTertiaryDark,
        NavyMedium,
        BluePastel,
        NavyDark,
        SlateBlue,
        White,
        Navy,
        White,
        White,
        BlueIce,
        WhiteBlue,
        CyanPale,
        BlueDeep,
        NavySurface,
        BackgroundLight,
        NavySurfaceAlpha88,
        GlassBorder,
        BlueSkyAlpha30,
        BlueMistAlpha30,
        OverlayDim65,
        ButtonPrimaryDarkGradient,
        ButtonSecondaryDarkGradient,
        SplashDarkGradient,
    )
