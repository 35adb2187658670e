/*
 * Supplies light and dark drawable resource sets that fill the same PickoImages fields, so a theme
 * can swap them as a unit.
 */
package com.vallerel.picko.core.designsystem.theme

import com.vallerel.picko.R

val lightPickoImages =
    PickoImages(
        mapPin3d = R.drawable.img_map_pin_3d_light,
        gradientBackground = R.drawable.img_gradient_background_light,
    )

val darkPickoImages =
    PickoImages(
        mapPin3d = R.drawable.img_map_pin_3d_dark,
        gradientBackground = R.drawable.img_gradient_background_dark,
    )
