package com.vallerel.picko.data.gleo.model

// 사용자가 Gleo에게 던진 픽업 요청을 앱 코드가 다루기 쉬운 형태로 펼친 결과.
data class PickupRequestModel(
  val passenger: String,
  val place: String? = null,
)
