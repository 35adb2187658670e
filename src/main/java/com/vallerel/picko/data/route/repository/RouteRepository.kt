package com.vallerel.picko.data.route.repository

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.route.model.DestinationRoute
import com.vallerel.picko.data.route.model.PickupRoutes

/**
 * Route lookups for a ride; the destination is chosen by the implementation, not the caller.
 */
interface RouteRepository {

    /**
     * 픽업 경로: 차량의 주행 경로와 승객의 도보 경로.
     */
    suspend fun findPickupRoutes(
        vehicle: Coordinate,
        passenger: Coordinate,
        pickup: Coordinate,
    ): PickupRoutes

    /**
     * 출발지에서 도착지까지의 경로.
     */
    suspend fun findDestinationRoute(from: Coordinate): DestinationRoute
}
