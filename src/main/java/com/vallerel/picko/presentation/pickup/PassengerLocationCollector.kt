/*
 * Feeds each live passenger coordinate into the view model's shared state. It replaces the
 * passenger position and rebuilds the walking leg as a straight two-point route from the passenger
 * to the fixed pickup coordinate, with an estimated walk time. While routes are still null,
 * updates are ignored and the passenger field stays as it was. So it only has an effect after
 * prepareSpot has stored routes.
 */
package com.vallerel.picko.presentation.pickup

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.model.RouteModel
import com.vallerel.picko.data.route.model.estimateWalkMinutes
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PassengerLocationCollector(
    private val viewModel: PickupFlowViewModel,
    private val pickup: Coordinate,
) : FlowCollector<Coordinate> {
    override suspend fun emit(value: Coordinate) {
        viewModel._state.update { current ->
            if (current.routes == null) {
                current
            } else {
                current.copy(
                    passenger = value,
                    routes = current.routes.copy(
                        passengerWalk = RouteModel(
                            points = persistentListOf(value, pickup),
                            durationMinutes = estimateWalkMinutes(value, pickup),
                        ),
                    ),
                )
            }
        }
    }
}
