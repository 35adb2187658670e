/*
 * Turns a tap into a click without any ripple by reading raw pointer events on a modifier node. It
 * also publishes the same action through semantics so accessibility services can trigger it. A
 * press sets pointerDown, and a later release inside the bounds fires onClick. Any release, exit
 * or cancel clears the flag. The fields are mutable vars, and enabled gates both the pointer
 * handling and the semantics.
 */
package com.vallerel.picko.core.common.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.IntSize

/**
 * **If you need a ripple** use `Modifier.clickable` instead.
 *
 * 리플 효과 없이 클릭 핸들러 Modifier.
 *
 * 이 구현은 `Modifier.clickable` 를 전혀 사용하지 않고 [PointerInputModifierNode] 로
 * 직접 포인터 이벤트를 감지한다.
 * Semantics 는 접근성 유지를 위해 onClick semantics 를 내부적으로 설정.
 */
internal class NoRippleClickableNode(
    var enabled: Boolean,
    var onClickLabel: String?,
    var role: Role?,
    var onClick: () -> Unit,
) : Modifier.Node(), PointerInputModifierNode, SemanticsModifierNode {

    /**
     * True from a press until the next release, exit or cancel; a release only counts as a click
     * while this is set.
     */
    private var pointerDown = false

    override fun SemanticsPropertyReceiver.applySemantics() {
        // When disabled, no role or click action is published, so accessibility tools see a
        // non-clickable node.
        if (!enabled) return
        this@NoRippleClickableNode.role?.let { this.role = it }
        // The semantic action runs the same onClick as a tap and returns true to report it was
        // handled.
        onClick(
            label = onClickLabel,
            action = {
                onClick()
                true
            },
        )
    }

    @Suppress("DEPRECATION")
    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize,
    ) {
        // Only the Main pass is handled, so each event is processed once per dispatch.
        if (!enabled || pass != PointerEventPass.Main) return
        when (pointerEvent.type) {
            PointerEventType.Press -> {
                // Consuming every change keeps parent pointer handlers from also acting on this
                // press.
                if (pointerEvent.changes.any { it.pressed }) {
                    pointerDown = true
                    pointerEvent.changes.forEach { it.consume() }
                }
            }
            PointerEventType.Release -> {
                // With bounds 100x40, a finger lifted at (50, 20) is inside and one lifted at
                // (120, 20) is not, so releasing after dragging off cancels the click.
                val inside = pointerEvent.changes.any { it.changedToUp() && !it.isOutOfBounds(bounds) }
                val clicked = pointerDown && inside
                // Cleared before onClick runs, so every release ends the gesture whether or not it
                // clicked.
                pointerDown = false
                if (clicked) {
                    pointerEvent.changes.forEach { it.consume() }
                    onClick()
                }
            }
            // Leaving the node drops the pending press; Move and other event types leave the flag
            // unchanged.
            PointerEventType.Exit -> pointerDown = false
        }
    }

    /**
     * Clearing here means a release after cancellation cannot click without a new press.
     */
    override fun onCancelPointerInput() {
        pointerDown = false
    }
}
