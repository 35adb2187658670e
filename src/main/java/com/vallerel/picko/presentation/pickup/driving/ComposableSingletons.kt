package com.vallerel.picko.presentation.pickup.driving

import androidx.compose.runtime.Composable
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.model.RouteModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import kotlinx.collections.immutable.persistentListOf

/**
 * Holds one composable lambda that shows DrivingScreen with a fixed pickup state. Being an object
 * val, it is built once and reused. The vehicle route starts elsewhere and ends on the place
 * coordinate (37.4948, 127.0632). The passengerWalk route also ends on that same point, so both
 * routes reach the same spot. Their durations are 3 and 2 minutes, while the place gives 18 km and
 * 20 minutes. All callbacks are no-ops.
 */
internal object ComposableSingletonsDrivingScreenKt {
  // Sample driving screen with a pickup place, both routes and no-op callbacks.
  internal val drivingScreenPreview: @Composable () -> Unit = {
    DrivingScreen(
        state = PickupFlowState(
            request = PickupRequestModel(
                passenger = "현대",
            ),
            selectedPlace = PlaceModel(
                id = "1",
                name = "대치역 2번 출구 앞",
                coordinate = Coordinate(
                    latitude = 37.4948,
                    longitude = 127.0632,
                ),
                distanceKm = 18.0,
                durationMinutes = 20,
            ),
            routes = PickupRoutes(
                vehicle = RouteModel(
                    points = persistentListOf(
                        Coordinate(
                            latitude = 37.4979,
                            longitude = 127.0276,
                        ),
                        Coordinate(
                            latitude = 37.4948,
                            longitude = 127.0632,
                        ),
                    ),
                    durationMinutes = 3,
                ),
                passengerWalk = RouteModel(
                    points = persistentListOf(
                        Coordinate(
                            latitude = 37.4952,
                            longitude = 127.0641,
                        ),
                        Coordinate(
                            latitude = 37.4948,
                            longitude = 127.0632,
                        ),
                    ),
                    durationMinutes = 2,
                ),
            ),
        ),
        onPickupCompleteClick = {  },
        onCancelRequestClick = {  },
        onCancelContinueClick = {  },
        onCancelConfirmClick = {  },
    )
  }

}
