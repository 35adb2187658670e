/*
 * Each Pretendard weight is its own single-font FontFamily, so callers choose the weight by
 * picking a family rather than setting a FontWeight.
 */
package com.vallerel.picko.core.designsystem.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import com.vallerel.picko.R

object PickoFont {
    val regular = FontFamily(Font(R.font.pretendard_regular))
    val medium = FontFamily(Font(R.font.pretendard_medium))
    val semiBold = FontFamily(Font(R.font.pretendard_semibold))
    val bold = FontFamily(Font(R.font.pretendard_bold))
}
