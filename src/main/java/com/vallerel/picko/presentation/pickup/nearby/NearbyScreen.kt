/*
 * Shows the nearby-places step of the pickup flow: a heading, a numbered, scrollable list of
 * candidate places and a speak-again button, with a voice-retry overlay drawn on top when the
 * state asks for it. NearbyRoute collects PickupFlowViewModel.state, passes the view model and its
 * navigation callbacks to PickupFlowEffects, and binds each action in NearbyScreen to a view model
 * method. NearbyScreen only reads PickupFlowState and reports clicks through lambdas. The same
 * screen therefore serves both the live route and the preview.
 */
package com.vallerel.picko.presentation.pickup.nearby

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.button.PickoButtonType
import com.vallerel.picko.core.designsystem.component.card.PickoPlaceResultCard
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupHeading
import com.vallerel.picko.presentation.pickup.component.PickupNoticeDialog
import com.vallerel.picko.presentation.pickup.component.VoiceRetryOverlay

@Composable
internal fun NearbyRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // updates arriving in the background do not recompose the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The navigation, finish and pickup-request callbacks go only to the effects and never to the
    // screen, so NearbyScreen cannot navigate on its own.
    PickupFlowEffects(viewModel, onNavigate, onFlowFinished, onPickupRequested)
    NearbyScreen(
        state = state,
        onPlaceClick = viewModel::onNearbySelected,
        onSpeakAgainClick = viewModel::onVoiceRetryRequested,
        onVoiceRetryMicClick = viewModel::onVoiceRetryMicClicked,
        onVoiceAnnounce = viewModel::onVoiceAnnounce,
        onVoiceRetryDismiss = viewModel::onVoiceRetryDismissed,
    )
    // The dialog is emitted after the screen and reads state.notice, but it gets the whole view
    // model rather than single callbacks.
    PickupNoticeDialog(state.notice, viewModel)
}

@Composable
internal fun NearbyScreen(
    state: PickupFlowState,
    onPlaceClick: (PlaceModel) -> Unit,
    onSpeakAgainClick: () -> Unit,
    onVoiceRetryMicClick: () -> Unit,
    onVoiceAnnounce: (String) -> Unit,
    onVoiceRetryDismiss: () -> Unit,
) {
    PickoScreenFrame(
        overlay = {
            if (state.isVoiceRetryVisible) {
                VoiceRetryOverlay(
                    voice = state.voice,
                    onMicClick = onVoiceRetryMicClick,
                    onAnnounce = onVoiceAnnounce,
                    onDismiss = onVoiceRetryDismiss,
                )
            }
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 29.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PickupHeading(
                title = stringResource(R.string.nearby_title),
                subtitle = stringResource(R.string.nearby_subtitle),
            )

            // weight(1f) gives the list all the height left after the heading, the 32dp gaps and
            // the button. This keeps the button at the bottom and lets only the list scroll. An
            // empty nearbyCandidates leaves that space blank.
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Keying by place.id keeps each item's state when the list changes, so ids must be
                // unique, because LazyColumn rejects duplicate keys. order is index + 1, so the
                // first candidate shows as 1.
                itemsIndexed(
                    items = state.nearbyCandidates,
                    key = { _, place -> place.id },
                ) { index, place ->
                    PickoPlaceResultCard(
                        order = index + 1,
                        name = place.name,
                        distanceText = stringResource(R.string.pickup_meta_distance, place.distanceKm),
                        durationText = stringResource(R.string.pickup_meta_duration, place.durationMinutes),
                        false,
                        onClick = { onPlaceClick(place) },
                    )
                }
            }

            // This button only forwards the click. Whether the overlay then appears depends on the
            // state the view model produces next.
            PickoButton(
                text = stringResource(R.string.pickup_speak_again),
                onClick = onSpeakAgainClick,
                modifier = Modifier.fillMaxWidth(),
                type = PickoButtonType.Secondary,
            )
        }
    }
}

@PickoCarPreview
@Composable
private fun NearbyScreenPreview() {
    PickoTheme {
        // The preview renders PreviewPickup.searchResultsState with no-op callbacks and no view
        // model.
        NearbyScreen(
            state = PreviewPickup.searchResultsState,
            onPlaceClick = {},
            onSpeakAgainClick = {},
            onVoiceRetryMicClick = {},
            onVoiceAnnounce = {},
            onVoiceRetryDismiss = {},
        )
    }
}
