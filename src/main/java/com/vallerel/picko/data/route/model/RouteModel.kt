/*
 * Holds a route's ordered coordinates and its duration in whole minutes.
 */
package com.vallerel.picko.data.route.model

import com.vallerel.picko.core.common.model.Coordinate
import kotlinx.collections.immutable.ImmutableList

data class RouteModel(
    val points: ImmutableList<Coordinate>,
    val durationMinutes: Int,
)
