package com.vallerel.picko.presentation.pickup.spot

import androidx.compose.runtime.Composable

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.model.RouteModel
import com.vallerel.picko.presentation.pickup.PickupFlowState

import kotlinx.collections.immutable.persistentListOf

/**
 * Keeps the spot screen's sample lambda as one shared value. Both routes end at the agreed place's
 * coordinate (37.4948, 127.0632) but start at different points: vehicle at (37.4979, 127.0276),
 * passengerWalk at (37.4952, 127.0641). The walk is given 2 minutes against the vehicle route's 3.
 */
internal object ComposableSingletonsSpotScreenKt {
    // Renders the spot screen with a sample agreed place, two sample routes and a no-op back callback.
    val spotScreenPreview: @Composable () -> Unit = {
        val state = PickupFlowState(
            request = PickupRequestModel(passenger = "현대"),
            selectedPlace = PlaceModel(
                id = "1",
                name = "대치역 2번 출구 앞",
                coordinate = Coordinate(37.4948, 127.0632),
                distanceKm = 18.0,
                durationMinutes = 20,
            ),
            routes = PickupRoutes(
                vehicle = RouteModel(
                    points = persistentListOf(
                        Coordinate(37.4979, 127.0276),
                        Coordinate(37.4948, 127.0632),
                    ),
                    durationMinutes = 3,
                ),
                passengerWalk = RouteModel(
                    points = persistentListOf(
                        Coordinate(37.4952, 127.0641),
                        Coordinate(37.4948, 127.0632),
                    ),
                    durationMinutes = 2,
                ),
            ),
        )

        SpotScreen(state = state, onStartNavigationClick = { })
    }
}
