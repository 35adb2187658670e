package com.vallerel.picko.data.pickuplink.dto

import kotlinx.serialization.Serializable

/** 세션 생성 요청 */
@Serializable
data class CreateSessionRequestDto(
    val pickupLat: Double,
    val pickupLng: Double,
    val pickupName: String? = null,
    val vehicleDistanceM: Double? = null,   // 차량까지 대략 거리(미터)
    val vehicleEtaMin: Double? = null,      // 도착까지 대략 시간(분)
    val vehicleModel: String,
    val vehiclePlate: String,
    val passengerPhone: String? = null,
)
