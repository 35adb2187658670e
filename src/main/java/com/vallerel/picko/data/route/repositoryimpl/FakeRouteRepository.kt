/*
 * Builds fixed demo routes without any network call, and the Kakao repository falls back on it.
 * Each route runs from its start through one corner point to its end. Walk time comes from
 * straight-line distance, while vehicle time, destination time, distance and destination are
 * constants.
 */
package com.vallerel.picko.data.route.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.route.model.DestinationRoute
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.model.RouteModel
import com.vallerel.picko.data.route.model.estimateWalkMinutes
import com.vallerel.picko.data.route.repository.RouteRepository
import javax.inject.Inject
import kotlinx.collections.immutable.persistentListOf

class FakeRouteRepository @Inject constructor() : RouteRepository {

    override suspend fun findPickupRoutes(
        vehicle: Coordinate,
        passenger: Coordinate,
        pickup: Coordinate,
    ): PickupRoutes {
        // The vehicle ETA is 3 minutes whatever the distance.
        val vehicleRoute = RouteModel(
            points = persistentListOf(vehicle, cornerOf(vehicle, pickup), pickup),
            durationMinutes = VEHICLE_ETA_MINUTES,
        )
        // The corner takes pickup's latitude and the start's longitude, so the path moves north or
        // south first, then east or west. Walk time ignores this detour: 150 m gives 2 minutes.
        val passengerRoute = RouteModel(
            points = persistentListOf(passenger, cornerOf(passenger, pickup), pickup),
            durationMinutes = estimateWalkMinutes(passenger, pickup),
        )
        return PickupRoutes(vehicle = vehicleRoute, passengerWalk = passengerRoute)
    }

    /**
     * Every origin leads to the same destination, and only the first point and the corner depend
     * on from.
     */
    override suspend fun findDestinationRoute(from: Coordinate): DestinationRoute {
        val route = RouteModel(
            points = persistentListOf(from, cornerOf(from, DESTINATION), DESTINATION),
            durationMinutes = DESTINATION_ETA_MINUTES,
        )
        return DestinationRoute(
            destinationName = DESTINATION_NAME,
            route = route,
            distanceKm = DESTINATION_DISTANCE_KM,
        )
    }

    /**
     * 출발지와 도착지 사이에 모퉁이 점을 만들어 경로를 두 구간으로 나눈다.
     */
    private fun cornerOf(from: Coordinate, to: Coordinate): Coordinate =
        Coordinate(latitude = to.latitude, longitude = from.longitude)

    /**
     * Constants for the single demo destination and the vehicle arrival.
     */
    private companion object {
        const val VEHICLE_ETA_MINUTES = 3
        const val DESTINATION_ETA_MINUTES = 12
        const val DESTINATION_DISTANCE_KM = 5
        const val DESTINATION_NAME = "선릉역"
        val DESTINATION = Coordinate(latitude = 37.5045, longitude = 127.0490)
    }
}
