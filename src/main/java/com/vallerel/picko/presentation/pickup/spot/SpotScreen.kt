/*
 * Shows the pickup-spot step of the pickup flow. SpotRoute collects the shared PickupFlowViewModel
 * state, wires the flow's navigation and completion callbacks into PickupFlowEffects, disables
 * back navigation, and passes the state to the stateless SpotScreen. SpotScreen draws a card with
 * the map and pickup ETAs only when both a selected place and routes are present. The
 * start-navigation button is always drawn, and its click goes back to the view model.
 */
package com.vallerel.picko.presentation.pickup.spot

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.card.PickoPickupInfoCard
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.presentation.pickup.PickupFlowState
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupMap
import com.vallerel.picko.R

@Composable
internal fun SpotRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes this
    // route.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The same view model and all three outer callbacks are handed to the shared effects
    // composable used across the pickup steps.
    PickupFlowEffects(
        viewModel = viewModel,
        onNavigate = onNavigate,
        onFlowFinished = onFlowFinished,
        onPickupRequested = onPickupRequested
    )

    // Swallow back presses on this step.
    BackHandler(
        onBack = remember { {} }
    )

    // Keying the remembered method reference on viewModel gives SpotScreen the same lambda on
    // every recomposition. A new view model instance produces a new reference.
    SpotScreen(
        state = state,
        onStartNavigationClick = remember(viewModel) { viewModel::onStartNavigationClicked }
    )
}

@Composable
internal fun SpotScreen(
    state: PickupFlowState,
    onStartNavigationClick: () -> Unit
) {
    // Copying these into local vals lets the null check below smart-cast them. Kotlin cannot
    // smart-cast properties of another class in the same way.
    val place = state.selectedPlace
    val routes = state.routes

    PickoScreenFrame {
          Column(
              modifier = Modifier
                  .fillMaxSize()
                  .padding(
                      top = 29.dp,
                      bottom = 48.dp
                  ),
              verticalArrangement = Arrangement.spacedBy(24.dp),
              horizontalAlignment = Alignment.CenterHorizontally
          ) {
              // If either value is null, the card is left out. With nothing taking the weighted
              // space, the button then sits just under the top padding.
              if (place != null && routes != null) {
                  // weight(1f) gives this card all the height left after the button and the 24.dp
                  // spacing, which pushes the button to the bottom edge.
                  Column(
                      modifier = Modifier
                          .weight(1f)
                          .fillMaxWidth()
                          .clip(RoundedCornerShape(28.dp))
                          .background(PickoTheme.colors.surfaceCard)
                          .padding(24.dp),
                      verticalArrangement = Arrangement.spacedBy(20.dp),
                      horizontalAlignment = Alignment.CenterHorizontally
                  ) {
                      // The map is weighted inside the card too, so it fills whatever height the
                      // info card below does not use. The vehicle is passed last, by position.
                      PickupMap(
                          place,
                          routes,
                          Modifier
                              .weight(1f)
                              .fillMaxWidth()
                              .clip(RoundedCornerShape(20.dp)),
                          state.vehicle
                      )

                      // Both ETAs use the same minutes format string. The vehicle route's duration
                      // comes first and the passenger's walking duration second.
                      PickoPickupInfoCard(
                          place.name,
                          stringResource(
                              R.string.pickup_eta_minutes,
                              routes.vehicle.durationMinutes
                          ),
                          stringResource(
                              R.string.pickup_eta_minutes,
                              routes.passengerWalk.durationMinutes
                          ),
                          reason = stringResource(R.string.spot_reason)
                      )
                  }
              }

              PickoButton(
                  text = stringResource(R.string.spot_start_navigation),
                  onClick = onStartNavigationClick,
                  modifier = Modifier.fillMaxWidth()
              )
          }
    }
}

@PickoCarPreview
@Composable
private fun SpotScreenPreview() {
    PickoTheme {
        // The preview sets a request and a selected place with zero distance and duration. Any
        // other state fields keep their defaults.
        SpotScreen(
            state = PickupFlowState(
                request = PickupRequestModel("Northport"),
                selectedPlace = PlaceModel(
                    id = "northport",
                    name = "Northport",
                    coordinate = Coordinate(60.1662, 24.9443),
                    distanceKm = 0.0,
                    durationMinutes = 0
                )
            ),
            onStartNavigationClick = {}
        )
    }
}
