package com.vallerel.picko.data.route.dto

/**
 * 카카오모빌리티 길찾기 요약(거리·소요시간·통행료).
 */
data class TripSummary(
    val distanceMeters: Int,
    val durationSeconds: Int,
    val tollWon: Int,
)
