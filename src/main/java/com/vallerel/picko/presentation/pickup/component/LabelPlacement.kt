package com.vallerel.picko.presentation.pickup.component

import androidx.compose.ui.unit.IntRect

/** 배지에 붙어 실린 하나의 라벨 배치 — 어느 옆에 확정됐는지와 최종 박스. */
class LabelPlacement (
    val side: LabelSide,
    val rect: IntRect,
)
