/*
 * Shows the pickup step where a link is sent to the chosen passenger, and a waiting view while a
 * link is pending. LinkRoute collects the shared PickupFlowViewModel state with lifecycle
 * awareness, wires flow effects, back handling and the notice dialog, and then hands plain state
 * plus a send callback to LinkScreen. LinkScreen draws from that state alone, so the preview can
 * drive it without a view model. Whether the link status is Idle decides which of the two layouts
 * appears.
 */
package com.vallerel.picko.presentation.pickup.link

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.card.PickoContactActionCard
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.LinkStatus
import com.vallerel.picko.presentation.pickup.PickupFlowState
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.LoadingContent
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupNoticeDialog
import com.vallerel.picko.presentation.pickup.component.highlightedText

@Composable
internal fun LinkRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // State is collected only while the lifecycle is at least STARTED, so updates stop while the
    // screen is hidden.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Navigation, flow completion and pickup request callbacks are passed on to PickupFlowEffects
    // rather than handled in this route.
    PickupFlowEffects(
        viewModel = viewModel,
        onNavigate = onNavigate,
        onFlowFinished = onFlowFinished,
        onPickupRequested = onPickupRequested,
    )
    // The Unit key keeps the effect from restarting on recomposition. Its block runs each time the
    // lifecycle reaches RESUMED, including a return from another app. The empty pause block is
    // required by the API.
    androidx.lifecycle.compose.LifecycleResumeEffect(Unit) {
        viewModel.onLinkScreenResumed()
        onPauseOrDispose { }
    }
    // Back is intercepted only while the status is not Idle, and it cancels the wait. When the
    // status is Idle, back falls through to default handling.
    androidx.activity.compose.BackHandler(enabled = state.linkStatus != LinkStatus.Idle, onBack = viewModel::onLinkWaitCancelled)
    LinkScreen(
        state = state,
        onSendClick = viewModel::onSendLinkClicked,
    )
    // The dialog is emitted after the screen so it is drawn over it, and it shows whatever notice
    // the state holds.
    PickupNoticeDialog(
        notice = state.notice,
        viewModel = viewModel,
    )
}

@Composable
internal fun LinkScreen(
    state: PickupFlowState,
    onSendClick: () -> Unit,
) {
    val colors = PickoTheme.colors
    // The selected contact's name wins over the request's passenger. For example, a contact named
    // "Sarah" gives "Sarah" even if the request says otherwise.
    val passenger = state.selectedContact?.name ?: state.request.passenger

    // Any non-Idle status shows the headerless waiting layout, and the early return skips the main
    // layout.
    if (state.linkStatus != LinkStatus.Idle) {
        PickoScreenFrame(
            showHeader = false,
            content = {
                LoadingContent(
                    message = highlightedText(stringResource(R.string.link_waiting, passenger), passenger, colors.accentText),
                )
            },
        )
        return
    }

    PickoScreenFrame(
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(48.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = highlightedText(stringResource(R.string.link_title, passenger),
                                passenger, colors.accentText),
                            color = colors.textPrimary,
                            textAlign = TextAlign.Center,
                            style = PickoTheme.typography.headline.headlineLarge,
                        )
                        Text(
                            text = stringResource(R.string.link_description),
                            color = colors.textSecondary,
                            textAlign = TextAlign.Center,
                            style = PickoTheme.typography.label.labelLarge.copy(lineHeight = 44.sp),
                        )
                    }
                    // The value is copied to a local so the null check smart-casts. Without a
                    // contact no card appears, so sending cannot start from this screen.
                    val selectedContact = state.selectedContact
                    if (selectedContact != null) {
                        PickoContactActionCard(
                            name = selectedContact.name,
                            phone = selectedContact.phoneNumber,
                            onSendClick = onSendClick,
                            modifier = Modifier.widthIn(max = 960.dp),
                        )
                    }
                }
            }
        },
    )
}

@PickoCarPreview
@Composable
private fun LinkScreenPreview() {
    com.vallerel.picko.core.designsystem.theme.PickoTheme {
        // The contact name matches the request passenger, so the previewed title shows one
        // highlighted name.
        LinkScreen(
            state = PickupFlowState(
                request = PickupRequestModel("Sarah"),
                selectedContact = com.vallerel.picko.data.contact.model.ContactModel("Sarah", "555-6789"),
            ),
            onSendClick = {},
        )
    }
}
