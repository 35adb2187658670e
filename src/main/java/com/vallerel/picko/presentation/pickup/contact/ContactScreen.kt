/*
 * Shows the contact candidates of a pickup flow so the user can pick one by tap or ask for a voice
 * retry. ContactRoute collects the PickupFlowViewModel state and wires the view model's handlers
 * into the stateless ContactScreen, which draws a heading, a numbered list of candidates and a
 * retry button. Flow-wide effects and the notice dialog run beside the screen, and a voice retry
 * overlay covers it while the state marks it visible.
 */
package com.vallerel.picko.presentation.pickup.contact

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
import com.vallerel.picko.core.common.util.UiState
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.card.PickoContactResultCard
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.contact.model.ContactLookupResult
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupHeading
import com.vallerel.picko.presentation.pickup.component.PickupNoticeDialog
import com.vallerel.picko.presentation.pickup.component.VoiceRetryOverlay
import kotlinx.collections.immutable.persistentListOf

/**
 * Binds the shared flow view model to this screen; navigation, the end of the flow and a made
 * pickup request reach the caller through the callbacks given to PickupFlowEffects.
 */
@Composable
internal fun ContactRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // Lifecycle-aware collection stops reading the state flow while the screen is below STARTED,
    // and each new state recomposes both the screen and the notice dialog.
    val state by viewModel.state.collectAsStateWithLifecycle()
    PickupFlowEffects(viewModel, onNavigate, onFlowFinished, onPickupRequested)
    // Method references keep ContactScreen free of the view model, so it can be previewed with
    // plain state and empty lambdas.
    ContactScreen(state, viewModel::onContactSelected, viewModel::onVoiceRetryRequested, viewModel::onVoiceRetryMicClicked, viewModel::onVoiceAnnounce, viewModel::onVoiceRetryDismissed)
    // A chosen contact goes on to the place search, whose notices show here.
    PickupNoticeDialog(state.notice, viewModel)
}

/**
 * Draws only from the given state and reports every tap upward through its callbacks, holding no
 * state of its own.
 */
@Composable
internal fun ContactScreen(
    state: PickupFlowState,
    onContactClick: (ContactModel) -> Unit,
    onVoiceRetryClick: () -> Unit,
    onVoiceRetryMicClick: () -> Unit,
    onVoiceAnnounce: (String) -> Unit,
    onVoiceRetryDismiss: () -> Unit,
) {
    PickoScreenFrame(
        overlay = {
            if (state.isVoiceRetryVisible) {
                // The frame's overlay slot holds content only while isVoiceRetryVisible is true,
                // and stays empty otherwise.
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
            modifier = Modifier.fillMaxSize().padding(top = 29.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PickupHeading(
                title = stringResource(R.string.contact_result_title),
                subtitle = stringResource(R.string.contact_result_subtitle),
            )
            // Weight 1f gives the list the height left after the heading and button, so the button
            // stays at the bottom while the list scrolls. Cards are numbered from one, so the
            // first candidate shows 1, and no card is marked selected. Lazy list keys must be
            // unique, so two candidates with the same phone number would fail.
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Candidates are keyed by phone number
                itemsIndexed(state.contactCandidates, key = { _, contact -> contact.phoneNumber }) { index, contact ->
                    PickoContactResultCard(
                        order = index + 1,
                        name = contact.name,
                        phone = contact.phoneNumber,
                        isSelected = false,
                        onClick = { onContactClick(contact) },
                    )
                }
            }
            // Hands the tap to the view model's retry-request handler instead of choosing from
            // this list.
            PickoButton(
                text = stringResource(R.string.pickup_voice_retry),
                onClick = onVoiceRetryClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@PickoCarPreview
@Composable
private fun ContactScreenPreview() {
    PickoTheme {
        // Two candidates share a name but have different numbers, which shows the numbered list
        // with distinct keys.
        ContactScreen(
            state = PickupFlowState(
                request = PickupRequestModel("홍길동"),
                contactLookup = UiState.Success(ContactLookupResult.Multiple(persistentListOf(
                    ContactModel("홍길동", "010-1234-5678"),
                    ContactModel("홍길동", "010-9876-5432"),
                ))),
            ),
            onContactClick = {},
            onVoiceRetryClick = {},
            onVoiceRetryMicClick = {},
            onVoiceAnnounce = {},
            onVoiceRetryDismiss = {},
        )
    }
}
