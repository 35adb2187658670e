/*
 * Holds a named destination with its route and whole-kilometre distance.
 */
package com.vallerel.picko.data.route.model

data class DestinationRoute(
    val destinationName: String,
    val route: RouteModel,
    val distanceKm: Int,
)
