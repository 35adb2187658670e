package com.vallerel.picko.data.route.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.route.datasource.KakaoDirectionsDataSource
import com.vallerel.picko.data.route.dto.toRouteModel
import com.vallerel.picko.data.route.model.DestinationRoute
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.repository.RouteRepository
import javax.inject.Inject

/** 픽업 구간의 차량 경로만 카카오 길찾기 결과로 대체하고, 나머지는 [FakeRouteRepository]를 쓴다. */
class KakaoRouteRepository @Inject constructor(
    private val directions: KakaoDirectionsDataSource,
    private val fallback: FakeRouteRepository,
) : RouteRepository {

    /**
     * Exceptions from the directions call propagate; only a null result falls back.
     */
    override suspend fun findPickupRoutes(
        vehicle: Coordinate,
        passenger: Coordinate,
        pickup: Coordinate,
    ): PickupRoutes {
        // 승객 도보 경로는 로컬 추정값을 쓴다.
        // 차량 경로는 카카오 경로가 있으면 교체하고, 없으면 로컬 값을 쓴다.
        val base = fallback.findPickupRoutes(vehicle, passenger, pickup)
        // The local routes are always built first; only their vehicle field is swapped.
        val realVehicle = directions.findCarRoute(vehicle, pickup)?.toRouteModel()
        return if (realVehicle != null) base.copy(vehicle = realVehicle) else base
    }

    /**
     * Never calls Kakao; the destination is entirely the local one.
     */
    override suspend fun findDestinationRoute(from: Coordinate): DestinationRoute =
        fallback.findDestinationRoute(from)
}
