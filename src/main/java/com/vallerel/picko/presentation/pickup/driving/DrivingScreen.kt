/*
 * Shows the driving stage of the pickup flow: a map with the vehicle and walking routes, the
 * arrival times for both, and buttons to complete the pickup or cancel it. DrivingRoute collects
 * the shared view model's state, hands one-off events to PickupFlowEffects, installs a back
 * handler and passes the state and view-model method references to DrivingScreen. DrivingScreen
 * draws only from PickupFlowState. The map card appears only once both a selected place and routes
 * exist, while the action buttons are always shown. The cancel dialog follows
 * state.isCancelDialogVisible, so the view model opens and closes it through onCancelRequested,
 * onCancelContinued and onCancelConfirmed.
 */
package com.vallerel.picko.presentation.pickup.driving

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.vallerel.picko.R
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.button.PickoButtonType
import com.vallerel.picko.core.designsystem.component.card.PickoNavigationStatusCard
import com.vallerel.picko.core.designsystem.component.dialog.PickoDialog
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.data.route.model.RouteModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupMap
import kotlinx.collections.immutable.persistentListOf

/**
 * Stateful entry point for this step; it needs the same PickupFlowViewModel as the rest of the
 * flow so that state and navigation events stay consistent across steps.
 */
@Composable
internal fun DrivingRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED and resumes on return, so the screen
    // redraws with the latest state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Routes the view model's navigation, finish and pickup-request events to the caller's
    // callbacks, separately from what is drawn below.
    PickupFlowEffects(
        viewModel = viewModel,
        onNavigate = onNavigate,
        onFlowFinished = onFlowFinished,
        onPickupRequested = onPickupRequested,
    )

    // Back press asks for cancellation unless the cancel dialog is already showing
    BackHandler(
        enabled = !state.isCancelDialogVisible,
        onBack = viewModel::onCancelRequested,
    )

    // Only method references and the state snapshot go down, so DrivingScreen holds no state and
    // can be previewed with plain values.
    DrivingScreen(
        state = state,
        onPickupCompleteClick = viewModel::onPickupCompleted,
        onCancelRequestClick = viewModel::onCancelRequested,
        onCancelContinueClick = viewModel::onCancelContinued,
        onCancelConfirmClick = viewModel::onCancelConfirmed,
    )
}

/**
 * Stateless: every change, including opening or closing the dialog, goes through the callbacks and
 * comes back as a new state.
 */
@Composable
internal fun DrivingScreen(
    state: PickupFlowState,
    onPickupCompleteClick: () -> Unit,
    onCancelRequestClick: () -> Unit,
    onCancelContinueClick: () -> Unit,
    onCancelConfirmClick: () -> Unit,
) {
    // Copied into locals so the null check below smart-casts them to non-null, which a property
    // read on state would not allow.
    val selectedPlace = state.selectedPlace
    val routes = state.routes

    PickoScreenFrame {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 29.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // If either value is still null, the card is skipped and the button row sits directly
            // under the top padding.
            if (selectedPlace != null && routes != null) {
                // weight(1f) makes the card fill all the height the button row leaves free.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(28.dp))
                        .background(PickoTheme.colors.surfaceCard)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Inside the card the map also takes weight(1f), so it shrinks or grows while
                    // the status card keeps its own height.
                    PickupMap(
                        spot = selectedPlace,
                        routes = routes,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp)),
                        vehicle = state.vehicle,
                    )

                    // Both times use the same format resource; with the preview's routes, this
                    // shows the resource formatted with 2 for the vehicle and with 5 for walking.
                    PickoNavigationStatusCard(
                        locationName = selectedPlace.name,
                        vehicleEta = stringResource(
                            R.string.pickup_eta_minutes,
                            routes.vehicle.durationMinutes,
                        ),
                        pedestrianEta = stringResource(
                            R.string.pickup_eta_minutes,
                            routes.passengerWalk.durationMinutes,
                        ),
                    )
                }
            }

            // Kept outside the null check, so the user can finish or cancel even before routes
            // arrive.
            Row(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The two buttons each take weight(1f) and so split the row width evenly.
                PickoButton(
                    text = stringResource(R.string.navigation_complete),
                    onClick = onPickupCompleteClick,
                    modifier = Modifier.weight(1f),
                )
                PickoButton(
                    text = stringResource(R.string.navigation_cancel_request),
                    onClick = onCancelRequestClick,
                    modifier = Modifier.weight(1f),
                    type = PickoButtonType.Secondary,
                )
            }
        }
    }

    // Dismissing the dialog calls the same handler as the continue button, so closing it without a
    // choice keeps the pickup going. The BackHandler is off while the dialog shows, so a back
    // press is not turned into a second cancel request.
    if (state.isCancelDialogVisible) {
        PickoDialog(
            title = stringResource(R.string.cancel_dialog_title),
            description = stringResource(R.string.cancel_dialog_description),
            secondaryLabel = stringResource(R.string.cancel_dialog_continue),
            onSecondaryClick = onCancelContinueClick,
            onDismiss = onCancelContinueClick,
            primaryLabel = stringResource(R.string.cancel_dialog_confirm),
            onPrimaryClick = onCancelConfirmClick,
        )
    }
}

/**
 * Fixed sample state with both routes set and the dialog hidden. The empty point lists give the
 * map no route points, and only the two durations feed the status card.
 */
@PickoCarPreview
@Composable
private fun DrivingScreenPreview() {
    PickoTheme {
        DrivingScreen(
            state = PickupFlowState(
                request = PickupRequestModel("샘플"),
                selectedPlace = PlaceModel(
                    id = "place-1",
                    name = "샘플 매장",
                    coordinate = Coordinate(37.52169145297272, 127.04060958186959),
                    distanceKm = 0.0,
                    durationMinutes = 0,
                ),
                vehicle = Coordinate(37.52100913095057, 127.04471022263084),
                routes = PickupRoutes(
                    vehicle = RouteModel(points = persistentListOf(), durationMinutes = 2),
                    passengerWalk = RouteModel(points = persistentListOf(), durationMinutes = 5),
                ),
                isCancelDialogVisible = false,
            ),
            onPickupCompleteClick = {},
            onCancelRequestClick = {},
            onCancelContinueClick = {},
            onCancelConfirmClick = {},
        )
    }
}
