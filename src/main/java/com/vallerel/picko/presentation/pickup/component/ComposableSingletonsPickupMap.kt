/*
 * Holds three composable lambdas, one each for the driver, pedestrian and pickup marker types.
 * Each is created once with the object, so every caller passing one as a badge gets the same
 * lambda instance.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.compose.runtime.Composable

import com.vallerel.picko.core.designsystem.component.marker.PickoMapMarkerBadge
import com.vallerel.picko.core.designsystem.component.marker.PickoMapMarkerType

/** 픽업 지도에서 쓰는 마커 배지 컴포저블. */
internal object ComposableSingletonsPickupMapKt {
    internal val driverBadge: @Composable () -> Unit = {
        PickoMapMarkerBadge(PickoMapMarkerType.Driver)
    }

    internal val pedestrianBadge: @Composable () -> Unit = {
        PickoMapMarkerBadge(PickoMapMarkerType.Pedestrian)
    }

    internal val pickupBadge: @Composable () -> Unit = {
        PickoMapMarkerBadge(PickoMapMarkerType.Pickup)
    }
}
