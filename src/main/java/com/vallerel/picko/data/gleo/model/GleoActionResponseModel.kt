package com.vallerel.picko.data.gleo.model

// Gleo에 돌려보낼 액션 응답. 전송할 때 GleoActionResponseDto로 변환된다.
data class GleoActionResponseModel(
  val status: GleoActionStatus,
  val message: String,
)
