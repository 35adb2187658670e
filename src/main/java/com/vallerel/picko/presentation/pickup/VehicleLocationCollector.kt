/*
 * Handles each live vehicle fix. It always forwards the fix to the pickup link repository, then
 * stores it in shared state unless it lies within the move threshold of the stored position.
 */
package com.vallerel.picko.presentation.pickup

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.common.model.distanceMetersTo
import com.vallerel.picko.data.vehicle.model.VehicleLocation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class VehicleLocationCollector(
    private val viewModel: PickupFlowViewModel,
) : FlowCollector<VehicleLocation> {
    override suspend fun emit(value: VehicleLocation) {
        val location = Coordinate(value.latitude, value.longitude)
        viewModel.pickupLinkRepository.sendVehicleLocation(location)
        viewModel._state.update { current ->
            // 10m 미만의 이동은 상태에 반영하지 않습니다.
            if (current.vehicle?.distanceMetersTo(location)
                    ?.let { it < VEHICLE_MOVE_THRESHOLD_METERS } == true
            ) {
                current
            } else {
                // With no stored vehicle the check is false, so the first fix is always stored; a
                // 12 m move also replaces the stored position.
                current.copy(vehicle = location)
            }
        }
    }
}
