/*
 * Builds the pickup routes from the route repository. When a navigation trip preview to the pickup
 * point is available, the vehicle leg takes its duration from that preview. When the preview call
 * returns null, the repository's routes are returned unchanged.
 */
package com.vallerel.picko.domain.pickup.usecase

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.repository.NaviRepository
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.repository.RouteRepository
import javax.inject.Inject

class FindPickupRoutesUseCase @Inject constructor(
    private val routeRepository: RouteRepository,
    private val naviRepository: NaviRepository,
) {
    suspend operator fun invoke(
        vehicle: Coordinate,
        passenger: Coordinate,
        pickup: Coordinate,
        pickupName: String,
    ): PickupRoutes {
        val base = routeRepository.findPickupRoutes(vehicle, passenger, pickup)
        val preview = naviRepository.previewTrip(NaviDestinationModel(pickupName, pickup))
            ?: return base
        // Only the vehicle leg's duration changes; every other field of the vehicle leg and of
        // base is kept as the route repository returned it.
        val vehicleRoute = base.vehicle.copy(durationMinutes = preview.durationMinutes)
        return base.copy(vehicle = vehicleRoute)
    }
}
