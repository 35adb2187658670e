package com.vallerel.picko.data.gleo.dto

import kotlinx.serialization.Serializable

/**
 * 외부 wire 모델. place 는 생략 가능 (기본값 null).
 */
@Serializable
data class PickupRequestDto(
    val passenger: String,
    val place: String? = null,
)
