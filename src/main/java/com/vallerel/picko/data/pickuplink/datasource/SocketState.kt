package com.vallerel.picko.data.pickuplink.datasource

import com.vallerel.picko.core.common.model.Coordinate

/** 소켓 상태 스냅샷: 보행자 위치와 종료 사유. */
data class SocketState(
    val pedestrian: Coordinate? = null,
    val end: SocketEnd? = null
)
