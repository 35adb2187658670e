package com.vallerel.picko.data.vehicle.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.route.datasource.KakaoDirectionsDataSource
import com.vallerel.picko.data.route.dto.toRouteModel
import com.vallerel.picko.data.vehicle.model.VehicleLocation
import com.vallerel.picko.data.vehicle.repository.VehicleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 데모용 [VehicleRepository] — GPS 대신 "차량이 목적지로 달리는 모습" 을 연출한다.
 * 내비게이션이 시작될 때마다 현재 위치에서 목적지까지의 경로를 Kakao Directions 로 받아
 * [DEMO_SPEED_METERS_PER_SECOND] 간격으로 보간하고, [DEMO_TICK_MILLIS] 마다 한 칸씩 위치를 옮긴다.
 * 경로를 받지 못하면 현재 위치와 목적지를 잇는 직선을 따라간다.
 */
@Singleton
class DemoVehicleRepository @Inject constructor(
    private val directions: KakaoDirectionsDataSource,
) : VehicleRepository {
    // SupervisorJob: 개별 드라이브 코루틴의 취소/실패가 스코프 전체를 취소하지 않게 한다.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var driveJob: Job? = null

    private val _position = MutableStateFlow(DemoOrigin)
    val position: StateFlow<Coordinate> = _position

    /**
     * 가짜 차량이 드라이브를 시작했는지 여부 — 한 번 시작되면 true 로 남는다.
     */
    @Volatile
    var isDriving: Boolean = false
        private set

    /**
     * 가짜 차량의 현재 위치를 정확도 5m 의 [VehicleLocation] 으로 내보낸다.
     */
    override fun observeLocation(): Flow<VehicleLocation> = position.map {
        VehicleLocation(
            latitude = it.latitude,
            longitude = it.longitude,
            accuracyMeters = 5f,
            timestampMillis = System.currentTimeMillis(),
        )
    }

    override fun onNavigationStarted(destination: Coordinate) {
        start(destination)
    }

    /**
     * Synchronized so two quick starts cannot interleave the cancel and the reassignment of
     * driveJob and leave two drives writing the position.
     */
    @Synchronized
    private fun start(to: Coordinate) {
        // Only one drive may write _position at a time; the old one stops at its next delay.
        driveJob?.cancel()
        isDriving = true
        // Read before launch, so a new route begins wherever the previous drive had stopped.
        val from = _position.value
        driveJob = scope.launch {
            val dto = directions.findCarRoute(from, to)

            // A null route falls back to a two-point straight line.
            val polyline = dto?.toRouteModel()?.points ?: listOf(from, to)
            buildDemoPath(polyline, DEMO_SPEED_METERS_PER_SECOND).forEach {
                _position.value = it
                // Cancellation by a newer start takes effect here, between ticks.
                delay(DEMO_TICK_MILLIS)
            }
        }
    }

}
