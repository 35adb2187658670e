/*
 * Stands in for a real location source by emitting one fixed coordinate with a fresh timestamp
 * once per second, forever, until the collector is cancelled.
 */
package com.vallerel.picko.data.vehicle.repositoryimpl

import com.vallerel.picko.data.vehicle.model.VehicleLocation
import com.vallerel.picko.data.vehicle.repository.VehicleRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * 실제 위치 시스템 대신 하나의 고정된 좌표를 [EMIT_INTERVAL_MILLIS] 간격으로 계속 내보내는
 * 가짜 [VehicleRepository].
 */
class FakeVehicleRepository @Inject constructor() : VehicleRepository {

    private companion object {
        const val FAKE_LATITUDE = 37.4979
        const val FAKE_LONGITUDE = 127.0276
        const val FAKE_ACCURACY_METERS = 5f
        const val EMIT_INTERVAL_MILLIS = 1_000L
    }

    /**
     * The flow is cold, so each collector runs its own independent loop from the start.
     */
    override fun observeLocation(): Flow<VehicleLocation> = flow {
        while (true) {
            emit(
                VehicleLocation(
                    latitude = FAKE_LATITUDE,
                    longitude = FAKE_LONGITUDE,
                    accuracyMeters = FAKE_ACCURACY_METERS,
                    timestampMillis = System.currentTimeMillis(),
                )
            )
            // Cancellable suspension point: cancelling the collector ends the endless loop here,
            // and it spaces emissions one second apart.
            delay(EMIT_INTERVAL_MILLIS)
        }
    }

}
