/*
 * Converts between the app's navigation models and the helper library's types. Destinations become
 * TripRequest or RouteInfo, error codes become NaviGuidanceResult, and second counts become
 * rounded minutes. The file also defines the wait and timeout constants used alongside these
 * conversions.
 */
@file:JvmName("NaviHelperRepositoryKt")

package com.vallerel.picko.data.navi.repositoryimpl

import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.data.RouteInfo
import ai.telrebex.playground.navi.data.TripRequest
import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.model.NaviGuidanceResult

internal const val GUIDANCE_ERROR_WAIT_MILLIS = 3_000L
private const val SECONDS_PER_MINUTE = 60
internal const val TRIP_TIMEOUT_MILLIS = 5_000L

/**
 * Only three error codes map to specific results. Every other code becomes RouteFailed.
 */
fun NaviErrorCode.toGuidanceResult(): NaviGuidanceResult =
    when (this) {
        NaviErrorCode.CAUSE_LOW_BATTERY -> NaviGuidanceResult.LowBattery
        NaviErrorCode.CAUSE_SEARCH_ROUTE_OVER_DISTANCE -> NaviGuidanceResult.RouteTooFar
        NaviErrorCode.CAUSE_SEARCH_ROUTE_TOO_SHORT_DISTANCE -> NaviGuidanceResult.RouteTooClose
        else -> NaviGuidanceResult.RouteFailed
    }

/**
 * Rounds half up: 89 s gives (89 + 30) / 60 = 1, 90 s gives 2, and 29 s gives 0.
 */
internal fun Int.toMinutes(): Int = (this + SECONDS_PER_MINUTE / 2) / SECONDS_PER_MINUTE

internal fun NaviDestinationModel.toTripRequest(): TripRequest =
    TripRequest(
        coordinate.latitude,
        coordinate.longitude,
        "",
        name,
        "",
    )

/**
 * The route option is always RECOMMENDED. The destination supplies only the coordinate and name.
 */
internal fun NaviDestinationModel.toRouteInfo(): RouteInfo =
    RouteInfo(
        coordinate.latitude,
        coordinate.longitude,
        null,
        null,
        name,
        "",
        "",
        "",
        RouteOption.RECOMMENDED,
    )
