package com.vallerel.picko.data.route.dto

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.route.model.RouteModel
import kotlinx.collections.immutable.toImmutableList

/**
 * 카카오모빌리티 길찾기 응답 → 폴리라인. roads[].vertexes 가 [경도, 위도] 쌍의 평면 리스트.
 * result_code 0(성공)만 소비한다. 좌표가 2개 미만이면 null.
 */
private const val RESULT_CODE_SUCCESS = 0
private const val SECONDS_PER_MINUTE = 60

fun KakaoDirectionsDto.toRouteModel(): RouteModel? {
    // Only the first route is read; any non-zero result_code gives null.
    val route = routes.firstOrNull()?.takeIf { it.result_code == RESULT_CODE_SUCCESS } ?: return null
    // A leftover odd value makes a one-element chunk, which is dropped. Repeated points in a row,
    // even across road boundaries, are kept once.
    val vertexes = route.sections
        .flatMap { it.roads }
        .flatMap { it.vertexes.chunked(2) }
        .filter { it.size == 2 }
        .map { (lon, lat) -> Coordinate(lat, lon) }
        .fold(mutableListOf<Coordinate>()) { acc, coordinate ->
            if (acc.lastOrNull() != coordinate) acc.add(coordinate)
            acc
        }
    // Fewer than two points can't draw a line.
    if (vertexes.size < 2) return null
    // 분 단위 반올림을 위해 30초를 더한다
    val durationSeconds = (route.summary?.duration ?: 0) + 30
    // 89 s gives 119/60 = 1 min, and 90 s gives 2 min. With no summary the result is 0 min.
    return RouteModel(
        points = vertexes.toImmutableList(),
        durationMinutes = durationSeconds / SECONDS_PER_MINUTE,
    )
}

/**
 * 카카오모빌리티 길찾기 응답 → 거리·소요시간·통행료 요약. 실패 코드면 null.
 */
fun KakaoDirectionsDto.toTripSummary(): TripSummary? {
    val route = routes.firstOrNull()?.takeIf { it.result_code == RESULT_CODE_SUCCESS } ?: return null
    // Unlike toRouteModel, a missing summary gives null here, not zero.
    val summary = route.summary ?: return null
    return TripSummary(
        distanceMeters = summary.distance,
        durationSeconds = summary.duration,
        tollWon = summary.fare?.toll ?: 0,
    )
}
