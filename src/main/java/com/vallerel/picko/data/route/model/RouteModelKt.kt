/*
 * Trims a route as a moving position advances along it, and estimates walking minutes from
 * straight-line distance.
 */
package com.vallerel.picko.data.route.model

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.common.model.distanceMetersTo
import kotlinx.collections.immutable.toPersistentList
import kotlin.math.roundToInt

fun RouteModel.advanceTo(position: Coordinate): RouteModel =
    copy(points = remainingPointsFrom(points, position).toPersistentList())

internal fun remainingPointsFrom(points: List<Coordinate>, position: Coordinate): List<Coordinate> {
    // Picks the point nearest the position; ties keep the earliest index.
    val nearestIndex = points.indices.minByOrNull { index -> points[index].squaredDistanceTo(position) }
    // An empty list has no nearest index and is returned unchanged.
    return if (nearestIndex == null) {
        points
    } else {
        // Puts the position in place of every point up to the nearest one, so points A,B,C near B
        // give position,C; if C is nearest, C stays as the end.
        listOf(position) + points.drop(nearestIndex + 1).ifEmpty { listOf(points.last()) }
    }
}

/**
 * Squared degree differences are enough to rank nearness, so no square root is taken.
 */
private fun Coordinate.squaredDistanceTo(other: Coordinate): Double {
    val latDiff = latitude - other.latitude
    val lngDiff = longitude - other.longitude
    return latDiff * latDiff + lngDiff * lngDiff
}

/** 도보 소요 시간 추정: 직선거리 ÷ 분당 보행속도 (최소 1분). */
fun estimateWalkMinutes(from: Coordinate, to: Coordinate): Int =
    (from.distanceMetersTo(to) / WALK_METERS_PER_MINUTE).roundToInt().coerceAtLeast(1)

/**
 * At 75 m per minute, 300 m gives 4 minutes, and under about 37 m rounds to 0, which is raised to
 * 1.
 */
private const val WALK_METERS_PER_MINUTE = 75.0
