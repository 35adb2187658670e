package com.vallerel.picko.presentation.pickup

import com.vallerel.picko.data.navi.model.NaviGuidanceResult

private const val PICKUP_ROUTE_DIRECTIONS_CALLS = 1
private const val VEHICLE_ETA_REFRESH_MILLIS = 10_000L
private const val VEHICLE_LOCATION_TIMEOUT_MILLIS = 5_000L
private const val VEHICLE_MOVE_THRESHOLD_METERS = 10.0

/**
 * Requested means guidance started, so no notice; every other result maps to its matching Navi
 * notice.
 */
private fun NaviGuidanceResult.toNotice(): PickupNotice? = when (this) {
    NaviGuidanceResult.Requested -> null
    NaviGuidanceResult.NotConnected -> PickupNotice.NaviUnavailable
    NaviGuidanceResult.LowBattery -> PickupNotice.NaviLowBattery
    NaviGuidanceResult.RouteTooFar -> PickupNotice.NaviRouteTooFar
    NaviGuidanceResult.RouteTooClose -> PickupNotice.NaviRouteTooClose
    NaviGuidanceResult.RouteFailed -> PickupNotice.NaviRouteFailed
}
