/*
 * Carries a previewed trip's estimated duration in minutes and its distance in meters.
 */
package com.vallerel.picko.data.navi.model

data class NaviTripModel(
    val durationMinutes: Int,
    val distanceMeters: Int,
)
