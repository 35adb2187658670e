/*
 * Pairs the vehicle's driving route with the passenger's walk to pickup.
 */
package com.vallerel.picko.data.route.model

data class PickupRoutes(
    val vehicle: RouteModel,
    val passengerWalk: RouteModel,
)
