package com.vallerel.picko.presentation.pickup.nearby

import androidx.compose.runtime.Composable

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.presentation.pickup.PickupFlowState

import kotlinx.collections.immutable.persistentListOf

/**
 * Keeps the nearby screen's sample lambda as one shared value. Both candidate places share
 * distanceKm 18 and durationMinutes 20; only id, name and coordinate differ. The callbacks
 * discard their arguments, so selecting, typing or confirming leaves the state unchanged.
 */
internal object ComposableSingletonsNearbyScreenKt {
    // Renders the nearby screen with two sample candidate places and no-op callbacks.
    val nearbyScreenPreview: @Composable () -> Unit = {
        val fakeState = PickupFlowState(
            request = PickupRequestModel(passenger = "현대"),
            nearbyCandidates = persistentListOf(
                PlaceModel(
                    id = "1",
                    name = "대치역 2번 출구 앞 안전정차구역",
                    coordinate = Coordinate(37.4948, 127.0632),
                    distanceKm = 18.0,
                    durationMinutes = 20,
                ),
                PlaceModel(
                    id = "2",
                    name = "대치동 학원가 갓길 정류장",
                    coordinate = Coordinate(37.4951, 127.0578),
                    distanceKm = 18.0,
                    durationMinutes = 20,
                ),
            ),
        )
        NearbyScreen(state = fakeState, onPlaceClick = { _: PlaceModel -> }, onSpeakAgainClick = { }, onVoiceRetryMicClick = { }, onVoiceAnnounce = { _: String -> }, onVoiceRetryDismiss = { })
    }
}
