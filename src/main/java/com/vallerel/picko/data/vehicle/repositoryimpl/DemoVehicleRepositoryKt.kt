package com.vallerel.picko.data.vehicle.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.common.model.distanceMetersTo

/** tick 간격(ms) — 한 틱은 [DEMO_SPEED_METERS_PER_SECOND] × 1초 = 40m 씩 전진한다. */
internal const val DEMO_TICK_MILLIS: Long = 1_000L

/** 데모 차량 주행 속도(m/s) — 구간 유형과 무관하게 균등. */
const val DEMO_SPEED_METERS_PER_SECOND: Double = 40.0

// 데모 차량의 시작 좌표.
internal val DemoOrigin = Coordinate(37.5547, 126.9707)

/**
 * 경로 폴리라인([points])을 따라 [stepMeters] 간격으로 좌표를 생성한다.
 * 마지막 좌표가 빠졌으면 끝에 덧붙여, 차량이 목적지에 정확히 멈추도록 한다.
 */
fun buildDemoPath(points: List<Coordinate>, stepMeters: Double): List<Coordinate> {
    val result = mutableListOf(points.first())
    var carry = 0.0
    for ((from, to) in points.zipWithNext()) {
        val segment = from.distanceMetersTo(to)
        // Zero-length segments are skipped to avoid dividing by zero, and carry is kept.
        if (segment == 0.0) continue
        // carry is the distance left after the last emitted point, e.g. step 40 over a 100 m
        // segment emits at 40 and 80, leaves carry 20, and the next segment starts at 20 m.
        var traveled = stepMeters - carry
        while (traveled <= segment) {
            val fraction = traveled / segment
            result += Coordinate(
                latitude = from.latitude + (to.latitude - from.latitude) * fraction,
                longitude = from.longitude + (to.longitude - from.longitude) * fraction,
            )
            traveled += stepMeters
        }
        carry = segment - (traveled - stepMeters)
    }
    // Added when the last step falls short of the destination.
    if (result.last() != points.last()) result += points.last()
    return result
}
