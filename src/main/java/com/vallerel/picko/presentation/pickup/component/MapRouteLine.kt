package com.vallerel.picko.presentation.pickup.component

import androidx.compose.ui.graphics.Color

import com.vallerel.picko.core.common.model.Coordinate

/**
 * 지도 위에 선으로 얹는 경로 하나.
 */
data class MapRouteLine(
    val points: List<Coordinate>,
    val color: Color,
    val progressFrom: Coordinate? = null,
)
