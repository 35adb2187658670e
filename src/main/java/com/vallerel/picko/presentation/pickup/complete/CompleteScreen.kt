/*
 * Shows the pickup flow's completion screen: a success emblem, a title, a subtitle and two action
 * buttons. CompleteRoute connects the screen to PickupFlowViewModel. It runs the shared flow
 * effects with the navigation, finish and pickup-request callbacks, collects the view model's
 * state, and sends the button clicks to the view model. CompleteScreen itself takes only its two
 * click lambdas, so the preview can render it with no-op handlers and no view model.
 */
package com.vallerel.picko.presentation.pickup.complete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.button.PickoButtonType
import com.vallerel.picko.core.designsystem.component.indicator.PickoSuccessEmblem
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.component.PickupFlowEffects
import com.vallerel.picko.presentation.pickup.component.PickupNoticeDialog

/**
 * The fixed dp values below set the screen's vertical rhythm from the top: padding, then emblem,
 * title, subtitle and the action row.
 */
private val EmblemTopPadding = 156.dp
private val EmblemToTitle = 57.dp
private val TitleToSubtitle = 26.dp
private val SubtitleToActions = 79.dp
/**
 * The row is a fixed width rather than full width. With two weight-1 buttons and a 20.dp gap, each
 * button gets (900 − 20) / 2 = 440.dp.
 */
private val ActionsWidth = 900.dp

@Composable
internal fun CompleteRoute(
    viewModel: PickupFlowViewModel,
    onNavigate: (PickupStep) -> Unit,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // The same effects composable takes the view model and all three outward callbacks, so
    // navigation and flow exit are handled outside this screen's UI.
    PickupFlowEffects(
        viewModel,
        onNavigate,
        onFlowFinished,
        onPickupRequested,
    )
    // By default this collects only while the lifecycle is at least STARTED. Only the notice
    // dialog below reads the result.
    val state by viewModel.state.collectAsStateWithLifecycle()
    CompleteScreen(
        onGuideClick = viewModel::onGuideClicked,
        onMusicClick = viewModel::onMusicClicked,
    )
    // Any notice from the flow state appears as a dialog over the completion screen. It is given
    // the view model, presumably to handle its own actions.
    PickupNoticeDialog(state.notice, viewModel)
}

@Composable
private fun CompleteScreen(
    onGuideClick: () -> Unit,
    onMusicClick: () -> Unit,
) {
    val colors = PickoTheme.colors
    PickoScreenFrame {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = EmblemTopPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PickoSuccessEmblem()
            Spacer(modifier = Modifier.height(EmblemToTitle))
            Text(
                text = stringResource(R.string.complete_title),
                style = PickoTheme.typography.headline.headlineLarge,
                textAlign = TextAlign.Center,
                color = colors.textPrimary,
            )
            Spacer(modifier = Modifier.height(TitleToSubtitle))
            Text(
                text = stringResource(R.string.complete_subtitle),
                style = PickoTheme.typography.label.labelLarge.copy(lineHeight = 44.sp),
                textAlign = TextAlign.Center,
                color = colors.textSecondary,
            )
            Spacer(modifier = Modifier.height(SubtitleToActions))
            Row(
                modifier = Modifier.width(ActionsWidth),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PickoButton(
                    text = stringResource(R.string.complete_guide),
                    onClick = onGuideClick,
                    modifier = Modifier.weight(1f),
                )
                PickoButton(
                    text = stringResource(R.string.complete_music),
                    onClick = onMusicClick,
                    modifier = Modifier.weight(1f),
                    type = PickoButtonType.Secondary,
                )
            }
        }
    }
}

/**
 * The empty lambdas let the layout render without a view model or flow effects.
 */
@PickoCarPreview
@Composable
private fun CompleteScreenPreview() {
    PickoTheme {
        CompleteScreen(
            onGuideClick = {},
            onMusicClick = {},
        )
    }
}
