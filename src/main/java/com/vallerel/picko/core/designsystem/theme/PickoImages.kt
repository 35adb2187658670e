/*
 * Holds a theme's two drawable resource IDs; lint checks both as drawable references.
 */
package com.vallerel.picko.core.designsystem.theme

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable

@Stable
data class PickoImages(
    @param:DrawableRes val mapPin3d: Int,
    @param:DrawableRes val gradientBackground: Int,
)
