/*
 * Holds one composable lambda that stacks a Driver, a Pedestrian and a Pickup PickoMapMarker in a
 * centered column, 24 dp apart.
 */
package com.vallerel.picko.core.designsystem.component.marker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPickoMapMarker {
    /**
     * As a val on an object, this lambda is created once and the same instance is returned on
     * every read.
     */
    internal val mapMarkersContent: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PickoMapMarker(
                type = PickoMapMarkerType.Driver,
                title = "내 차량",
                description = "현재 위치",
            )
            // Only this marker sets labelSide to Start; the other two use the parameter's default.
            PickoMapMarker(
                type = PickoMapMarkerType.Pedestrian,
                title = "탑승자",
                description = "픽업 지점으로 이동 중",
                labelSide = PickoMapMarkerLabelSide.Start,
            )
            PickoMapMarker(
                type = PickoMapMarkerType.Pickup,
                title = "추천 픽업 위치",
                description = "도보 약 3분",
            )
        }
    }
}
