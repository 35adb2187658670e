package com.vallerel.picko.presentation.pickup.component

import androidx.compose.runtime.Composable

import com.vallerel.picko.core.common.model.Coordinate

/**
 * 지도에 얹히는 마커/라벨 한 개.
 */
class MapMarkerSlot(
    val coordinate: Coordinate,
    /** 마커 간 우선순위. */
    val priority: Int = 0,
    /** 좌표에 그려지는 배지. */
    val badge: @Composable () -> Unit,
    /** 배지 옆에 배치되는 라벨. */
    val label: @Composable () -> Unit,
)
