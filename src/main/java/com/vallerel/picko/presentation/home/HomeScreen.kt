/*
 * Runs the home screen, which shows either a first-launch intro or a voice-waiting view, chosen by
 * the view model's isFirstLaunch flag. HomeRoute collects HomeViewModel state and passes it to the
 * stateless HomeScreen, which dispatches on the flag. Voice listening is tied to the lifecycle:
 * the view model is told when the voice view becomes visible on resume and when it is hidden on
 * pause. Pickup requests come back as one-off side effects that HomeEffects forwards to the
 * navigation callback. Back presses and the cancel button both move the task to the background
 * instead of finishing the activity.
 */
package com.vallerel.picko.presentation.home

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.vallerel.picko.R
import com.vallerel.picko.core.common.extensions.noRippleClickable
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.component.button.PickoButton
import com.vallerel.picko.core.designsystem.component.indicator.PickoMicBadge
import com.vallerel.picko.core.designsystem.component.indicator.PickoMicLabelGap
import com.vallerel.picko.core.designsystem.component.layout.PickoScreenFrame
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.speech.model.SpeechRecognitionError
import com.vallerel.picko.presentation.pickup.component.PickupHeading
import com.vallerel.picko.presentation.voice.VoiceAnnouncement
import com.vallerel.picko.presentation.voice.VoiceListenState
import com.vallerel.picko.presentation.voice.VoiceListenStatus
import com.vallerel.picko.presentation.voice.voiceMessage

@Composable
fun HomeRoute(
    viewModel: HomeViewModel,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen recomposes only while visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val activity = LocalActivity.current
    // Remembered per activity so the back handler and the cancel button get the same lambda across
    // recompositions; with no activity the lambda does nothing.
    val moveTaskToBack: () -> Unit = remember(activity) { { activity?.moveTaskToBack(true) } }
    // isFirstLaunch is nullable, so both null (not yet known) and true give false here, and only
    // an explicit false counts as the voice view.
    val isVoiceWaiting = state.isFirstLaunch == false

    // 뒤로 가기 시 앱을 종료하지 않고 백그라운드로 보낸다.
    BackHandler(onBack = moveTaskToBack)

    // Keyed on isVoiceWaiting, so a change from the intro to voice waiting disposes the old
    // effect, which calls onVoiceHidden, then restarts it, which calls onVoiceVisible if resumed.
    LifecycleResumeEffect(isVoiceWaiting) {
        if (isVoiceWaiting) viewModel.onVoiceVisible()

        // Runs on every pause and on every key change or dispose, so onVoiceHidden can also be
        // called while the intro is showing.
        onPauseOrDispose {
            viewModel.onVoiceHidden()
        }
    }

    HomeEffects(
        viewModel = viewModel,
        onPickupRequested = onPickupRequested,
    )

    HomeScreen(
        state = state,
        onStartClick = viewModel::onStartClicked,
        onCancelClick = moveTaskToBack,
        onMicClick = viewModel::onMicClicked,
        onVoiceAnnounce = viewModel::onVoiceAnnounce,
    )
}

@Composable
private fun HomeEffects(
    viewModel: HomeViewModel,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The long-running collector below reads the latest callback through this state, so a new
    // onPickupRequested does not restart the collection.
    val currentOnPickupRequested = rememberUpdatedState(onPickupRequested)

    LaunchedEffect(viewModel, lifecycleOwner) {
        // Collection is cancelled when the lifecycle drops below RESUMED and restarted on resume,
        // so side effects are handled here only while the screen is in front.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.sideEffect.collect { effect ->
                when (effect) {
                    is HomeSideEffect.StartPickup ->
                        currentOnPickupRequested.value(effect.request)
                }
            }
        }
    }
}

@Composable
internal fun HomeScreen(
    state: HomeState,
    onStartClick: () -> Unit,
    onCancelClick: () -> Unit,
    onMicClick: () -> Unit,
    onVoiceAnnounce: (String) -> Unit,
) {
    // A null flag draws an empty frame, so neither the intro nor the voice view appears until the
    // flag is known.
    when (state.isFirstLaunch) {
        null -> PickoScreenFrame {}
        true -> HomeIntro(onStartClick = onStartClick)
        false -> HomeVoiceWaiting(
            state = state.voice,
            onCancelClick = onCancelClick,
            onMicClick = onMicClick,
            onVoiceAnnounce = onVoiceAnnounce,
        )
    }
}

@Composable
private fun HomeIntro(onStartClick: () -> Unit) {
    val colors = PickoTheme.colors
    PickoScreenFrame(
        decoration = { HomeIntroArt() },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = DesignHeaderHeight),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.home_intro_title),
                color = colors.textPrimary,
                style = PickoTheme.typography.headline.headlineLarge,
            )
            Text(
                text = stringResource(R.string.home_intro_subtitle),
                color = colors.textSecondary,
                style = PickoTheme.typography.label.labelLarge,
            )
            // The whole row, both text and arrow, is the start tap target, with no ripple.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .noRippleClickable(onClick = onStartClick),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.home_intro_start),
                    color = colors.accentText,
                    style = PickoTheme.typography.label.labelLargeBold,
                )
                Icon(
                    imageVector = PickoIcons.arrowStart,
                    modifier = Modifier.size(32.dp),
                    tint = colors.accentText,
                    contentDescription = null,
                )
            }
        }
    }
}

private val DesignHeaderHeight = 153.dp

@Composable
internal fun BoxScope.HomeIntroArt() {
    // matchParentSize sizes the art to the frame's box without adding to that box's measured size.
    BoxWithConstraints(modifier = Modifier.matchParentSize(), content = ComposableSingletons.introArt)
}

internal const val DesignWidth = 1700f
internal const val DesignHeight = 1185f
internal const val PinSize = 1058f
internal const val PinX = 756f
internal const val PinY = 99f
internal const val SmartPickupX = 1371f
internal const val SmartPickupY = 309f
internal const val SafeLocationX = 1284f
internal const val SafeLocationY = 973f
internal const val VoiceControlX = 884f
internal const val VoiceControlY = 645f
@Composable
private fun HomeVoiceWaiting(
    state: VoiceListenState,
    onCancelClick: () -> Unit,
    onMicClick: () -> Unit,
    onVoiceAnnounce: (String) -> Unit,
) {
    val colors = PickoTheme.colors
    // 예시 문구 하나를 골라 유지한다.
    val exampleMessages = stringArrayResource(R.array.home_voice_examples)
    // The spread array is the remember key, so the same example stays across recompositions and a
    // new one is picked only when the array contents change; an empty array would make random()
    // throw.
    val exampleMessage = remember(*exampleMessages) { exampleMessages.random() }
    // Composed with every pass of the voice view; announcements are routed back through
    // onVoiceAnnounce to the view model.
    VoiceAnnouncement(
        voice = state,
        onAnnounce = onVoiceAnnounce,
    )

    PickoScreenFrame {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 29.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PickupHeading(
                title = stringResource(R.string.home_voice_title),
                subtitle = stringResource(R.string.home_voice_subtitle),
            )

            // 음성 그룹을 가용 영역의 세로 중앙에 배치한다.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(
                    space = VoiceTextGap,
                    alignment = Alignment.CenterVertically,
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 배지와 라벨 사이의 총 간격을 pickoMicLabelGap에 맞춘다.
                PickoMicBadge(
                    modifier = Modifier
                        .padding(bottom = PickoMicLabelGap - VoiceTextGap)
                        .noRippleClickable(onClick = onMicClick),
                )
                Text(
                    text = stringResource(R.string.home_voice_label),
                    color = colors.textPrimary,
                    style = PickoTheme.typography.title.titleLarge,
                    textAlign = TextAlign.Center,
                )
                // The randomly chosen example is passed alongside the listen state, so
                // voiceMessage decides from the status which text to show.
                Text(
                    text = voiceMessage(state, exampleMessage),
                    color = colors.textSecondary,
                    style = PickoTheme.typography.label.labelMedium,
                    textAlign = TextAlign.Center,
                )
            }

            // Uses the same callback as the back handler, so cancelling sends the app to the
            // background.
            PickoButton(
                text = stringResource(R.string.home_voice_cancel),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelClick,
            )
        }
    }
}

/**
 * Used both as the spacing between the badge, label and message and in the badge padding
 * subtraction, so changing it keeps the badge-to-label total unchanged.
 */
private val VoiceTextGap = 24.dp

@PickoCarPreview
@Composable
private fun HomeIntroPreview() {
    PickoTheme {
        // Renders the intro branch with a true flag.
        HomeScreen(
            state = HomeState(isFirstLaunch = true),
            onStartClick = {},
            onCancelClick = {},
            onMicClick = {},
            onVoiceAnnounce = {},
        )
    }
}

@PickoCarPreview
@Composable
private fun HomeVoiceWaitingPreview() {
    PickoTheme {
        // Renders the voice-waiting branch with the default voice state.
        HomeScreen(
            state = HomeState(isFirstLaunch = false),
            onStartClick = {},
            onCancelClick = {},
            onMicClick = {},
            onVoiceAnnounce = {},
        )
    }
}

@PickoCarPreview
@Composable
private fun HomeVoiceListeningPreview() {
    PickoTheme {
        // Shows the voice view with the Listening status, which drives the message text.
        HomeScreen(
            state = HomeState(
                isFirstLaunch = false,
                voice = VoiceListenState(status = VoiceListenStatus.Listening),
            ),
            onStartClick = {},
            onCancelClick = {},
            onMicClick = {},
            onVoiceAnnounce = {},
        )
    }
}

@PickoCarPreview
@Composable
private fun HomeVoiceFailedPreview() {
    PickoTheme {
        // Shows the voice view in the Failed status with a network error.
        HomeScreen(
            state = HomeState(
                isFirstLaunch = false,
                voice = VoiceListenState(status = VoiceListenStatus.Failed(SpeechRecognitionError.Network)),
            ),
            onStartClick = {},
            onCancelClick = {},
            onMicClick = {},
            onVoiceAnnounce = {},
        )
    }
}
