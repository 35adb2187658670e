/*
 * Shows the pickup resolve step and walks the user through the location and contacts permissions
 * it needs. ResolveRoute collects the shared PickupFlowViewModel state, hooks up flow effects and
 * notices, and orders the permission prompts: the location rationale comes first, and the contacts
 * rationale waits until the location request has returned. ResolveScreen renders only from
 * contactLookup: an error shows the logo and a message, with a request button only for a
 * SecurityException, and every other state shows a loading message. Dialog visibility and the
 * pending flag use rememberSaveable, so they survive configuration changes.
 */
package com.vallerel.picko.presentation.pickup.resolve

import android.Manifest
import android.content.pm.PackageManager

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.vallerel.picko.R
import com.vallerel.picko.core.common.util.UiState
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.dialog.PickoDialog
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.LoadingContent
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupNoticeDialog

@Composable
internal fun ResolveRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The rationale dialog and the error screen's button share this launcher; only a grant reaches
    // the view model, and a denial leaves the error state and its button in place.
    val contactsRequest = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            viewModel.onContactPermissionGranted()
        }
    }
    var isLocationRationaleVisible by rememberSaveable { mutableStateOf(false) }
    var isContactRationaleVisible by rememberSaveable { mutableStateOf(false) }
    // Becomes true when the location permission is missing and returns to false once its request
    // comes back, granted or not; while true, it holds back the contacts rationale so the two
    // prompts never overlap.
    var isLocationRequestPending by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    // The result is ignored here, so a denied location permission still clears the pending flag
    // and lets the contacts rationale proceed.
    val locationRequest = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        isLocationRequestPending = false
    }

    // Keyed on Unit, so it runs once each time the route enters composition; if location is
    // already granted, nothing is set and the contacts rationale may appear at once.
    LaunchedEffect(Unit) {
        if (
            context.checkSelfPermission("telrebex.car.permission.FUSED_LOCATION") !=
            PackageManager.PERMISSION_GRANTED
        ) {
            isLocationRequestPending = true
            isLocationRationaleVisible = true
        }
    }

    val contactLookup = state.contactLookup
    // Only a lookup that failed with SecurityException counts as a missing permission; any other
    // error gets the plain message and no prompt.
    val isContactPermissionNeeded =
        contactLookup is UiState.Error && contactLookup.throwable is SecurityException
    // Keyed on both values so it re-runs on either change. For example, if the lookup fails while
    // location is pending, nothing happens; when the location callback clears the flag, the effect
    // runs again and shows the contacts rationale. It never hides the dialog itself.
    LaunchedEffect(isContactPermissionNeeded, isLocationRequestPending) {
        if (isContactPermissionNeeded && !isLocationRequestPending) {
            isContactRationaleVisible = true
        }
    }

    PickupFlowEffects(
        viewModel = viewModel,
        onNavigate = onNavigate,
        onFlowFinished = onFlowFinished,
        onPickupRequested = onPickupRequested
    )
    // This button launches the contacts request directly and skips the rationale dialog.
    ResolveScreen(
        state = state,
        onRequestContactPermission = {
            contactsRequest.launch(Manifest.permission.READ_CONTACTS)
        }
    )
    PickupNoticeDialog(
        notice = state.notice,
        viewModel = viewModel
    )
    // Confirming hides the dialog before launching, so the rationale does not reappear while the
    // system prompt is showing.
    if (isLocationRationaleVisible) {
        PermissionRationaleDialog(
            title = stringResource(R.string.permission_location_title),
            description = stringResource(R.string.permission_location_description),
            onConfirm = {
                isLocationRationaleVisible = false
                locationRequest.launch("telrebex.car.permission.FUSED_LOCATION")
            }
        )
    }
    if (isContactRationaleVisible) {
        PermissionRationaleDialog(
            title = stringResource(R.string.permission_contact_title),
            description = stringResource(R.string.permission_contact_description),
            onConfirm = {
                isContactRationaleVisible = false
                contactsRequest.launch(Manifest.permission.READ_CONTACTS)
            }
        )
    }
}

@Composable
private fun PermissionRationaleDialog(
    title: String,
    description: String,
    onConfirm: () -> Unit
) {
    // Dismiss and the primary button share the same callback, so a back press or outside tap still
    // launches the permission request.
    PickoDialog(
        title = title,
        description = description,
        primaryLabel = stringResource(R.string.notice_confirm),
        onDismiss = onConfirm,
        onPrimaryClick = onConfirm
    )
}

@Composable
internal fun ResolveScreen(
    state: PickupFlowState,
    onRequestContactPermission: () -> Unit
) {
    val contactLookup = state.contactLookup
    PickoScreenFrame(
        showHeader = false
    ) {
        // Only Error is told apart; every other contactLookup state falls through to the loading
        // message.
        when (contactLookup) {
            is UiState.Error -> ResolveError(
                isPermissionNeeded = contactLookup.throwable is SecurityException,
                onRequestContactPermission = onRequestContactPermission
            )
            else -> LoadingContent(
                message = AnnotatedString(stringResource(R.string.main_contact_loading))
            )
        }
    }
}

@Composable
private fun ResolveError(
    isPermissionNeeded: Boolean,
    onRequestContactPermission: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative, so it has no content description.
            Icon(
                imageVector = PickoIcons.logo,
                contentDescription = null,
                modifier = Modifier.size(width = 308.dp, height = 90.dp),
                tint = PickoTheme.colors.brandLogo
            )
            /*
             * Permission 문제일 때만 요청 버튼을 보여주고, 그 외 오류는 안내만 표시한다.
             */
            val errorMessage = if (isPermissionNeeded) {
                stringResource(R.string.main_contact_permission_needed)
            } else {
                stringResource(R.string.main_contact_error)
            }
            Text(
                text = errorMessage,
                style = PickoTheme.typography.label.labelLarge,
                color = PickoTheme.colors.textPrimary,
                textAlign = TextAlign.Center
            )
            // Only a permission failure can be retried from here; other errors offer no action.
            if (isPermissionNeeded) {
                PickoButton(
                    text = stringResource(R.string.main_contact_permission_request),
                    onClick = onRequestContactPermission
                )
            }
        }
    }
}

@PickoCarPreview
@Composable
private fun ResolveScreenPreview() {
    PickoTheme {
        // Renders the bare screen without the route's permission flow or effects, with a no-op
        // permission callback.
        ResolveScreen(
            state = PickupFlowState(PickupRequestModel("")),
            onRequestContactPermission = {}
        )
    }
}
