package com.vallerel.picko.presentation.pickup.component

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize

/**
 * 배지 옆에 붙는 라벨의 배치.
 *
 * [preferred] 방향을 먼저, 그다음 나머지 방향을 선언 순서대로 시도해
 * [bounds] 안에 들어가면서 [occupied] 어느 것과도 겹치지 않는 첫 자리에 앉힌다 —
 * 그래서 언제나 자기 배지 바로 옆이 후보이고, 빈 자리를 찾아 멀어지지 않는다.
 */
internal fun placeLabel(
    badge: IntRect,
    labelSize: IntSize,
    bounds: IntRect,
    occupied: List<IntRect>,
    gap: Int,
    preferred: LabelSide? = null,
): LabelPlacement {
    // The preferred side is tried once, then the rest in declaration order. With null the order is
    // End, Start, Top, Bottom.
    val order = listOfNotNull(preferred) + LabelSide.entries.filter { it != preferred }
    order.forEach { side ->
        val rect = labelRect(badge, gap, labelSize, side)
        if (rect.fits(bounds, occupied)) return LabelPlacement(side, rect)
    }
    // 어느 방향도 맞지 않으면 배지 인접 자리(End)를 경계 안으로 끼워 앉힌다.
    val rect = labelRect(badge, gap, labelSize, LabelSide.End)
    // maxOf keeps the upper limit from dropping below the lower one, since coerceIn throws when
    // max is less than min. A label wider than bounds is pinned to the left edge: bounds 0..100
    // and width 120 give max(0, -20) = 0, so x = 0.
    val x = rect.left.coerceIn(bounds.left, maxOf(bounds.left, bounds.right - labelSize.width))
    val y = rect.top.coerceIn(bounds.top, maxOf(bounds.top, bounds.bottom - labelSize.height))
    return LabelPlacement(LabelSide.End, IntRect(IntOffset(x, y), labelSize))
}

private fun labelRect(
    badge: IntRect,
    gap: Int,
    labelSize: IntSize,
    side: LabelSide,
): IntRect {
    val left: Int
    val top: Int
    when (side) {
        LabelSide.End -> {
            left = badge.right + gap
            // Integer halving centres the label. An odd height like 21 puts 10 above the centre
            // line and 11 below.
            top = badge.center.y - labelSize.height / 2
        }
        LabelSide.Start -> {
            left = badge.left - gap - labelSize.width
            top = badge.center.y - labelSize.height / 2
        }
        LabelSide.Top -> {
            left = badge.center.x - labelSize.width / 2
            top = badge.top - gap - labelSize.height
        }
        LabelSide.Bottom -> {
            left = badge.center.x - labelSize.width / 2
            top = badge.bottom + gap
        }
    }
    return IntRect(IntOffset(left, top), labelSize)
}

private fun IntRect.fits(
    bounds: IntRect,
    occupied: List<IntRect>,
): Boolean {
    // A label touching a bounds edge still fits; only crossing the edge rejects it.
    if (left < bounds.left || right > bounds.right || top < bounds.top || bottom > bounds.bottom) {
        return false
    }
    // Compose IntRect.overlaps does not count rectangles that only share an edge, so labels may
    // touch.
    return occupied.none { it.overlaps(this) }
}
