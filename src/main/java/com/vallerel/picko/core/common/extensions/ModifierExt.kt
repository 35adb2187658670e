/*
 * Provides Modifier extensions for focus-driven scrolling, clicks without ripple, blocking scroll
 * from reaching outer layers, and preset drop shadows. focusScrollable pairs a
 * BringIntoViewRequester with a focus listener, so gaining focus triggers a bring-into-view
 * request one frame later. noRippleClickable only wraps its arguments in NoRippleClickableElement.
 * disableNestedScroll and disableUpWardEvent stop scrolling at different levels: the first through
 * a NestedScrollConnection, the second by consuming raw pointer changes. The shadow helpers stack
 * one or two dropShadow layers with fixed radius, colour and offset.
 */
package com.vallerel.picko.core.common.extensions

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.abs

fun Modifier.focusScrollable(viewportHeight: Int = 0): Modifier = composed {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var isFocused by remember { mutableStateOf(false) }

    // Keying on viewportHeight as well as isFocused repeats the request whenever the height passed
    // in changes while focused; losing focus restarts the effect, but it does nothing.
    LaunchedEffect(isFocused, viewportHeight) {
        if (isFocused) {
            // Suspends until the next frame, so the request runs after the frame in which focus
            // changed rather than inside it.
            withFrameNanos { }
            bringIntoViewRequester.bringIntoView()
        }
    }

    this
        .bringIntoViewRequester(bringIntoViewRequester)
        .onFocusChanged { focusState -> isFocused = focusState.isFocused }
}

fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = this.then(
    NoRippleClickableElement(
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onClick,
    )
)

fun Modifier.disableNestedScroll(): Modifier = composed {
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Returning Offset.Zero consumes nothing before the child scrolls, so the child gets
             * the whole delta first.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset = Offset.Zero

            /**
             * The default implementation consumes no velocity.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)
            }

            /**
             * Claiming all leftover delta as consumed leaves nothing for outer nested-scroll
             * parents, so an enclosing scrollable does not move once the child reaches its edge.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset = available

            /**
             * Flings are handled the same way: leftover velocity is consumed here so parents do
             * not fling.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
                available
        }
    }

    this.nestedScroll(nestedScrollConnection)
}

fun Modifier.disableUpWardEvent(): Modifier { // 상위 레이어 스크롤 차단을 위한
    return pointerInput(Unit) {
        val touchSlop = viewConfiguration.touchSlop

        awaitPointerEventScope {
            // Shared by every pointer in the event, and kept across events until some pointer
            // lifts.
            var yOffset = 0f
            var isDragging = false

            while (true) {
                val event = awaitPointerEvent(pass = PointerEventPass.Main)

                for (change in event.changes) {
                    // Runs before the consumed check, so even a lift that a child consumed still
                    // resets the drag state.
                    if (change.changedToUp()) {
                        yOffset = 0f
                        isDragging = false
                    }
                    // On the Main pass children see changes first, so anything they already
                    // consumed is left alone.
                    if (change.isConsumed) continue
                    if (!change.pressed) continue

                    val deltaY = change.position.y - change.previousPosition.y

                    // Movement builds up until it passes touchSlop; with a slop of 8 and deltas of
                    // -3, -4 and -2, the total of -9 starts dragging on the third move.
                    if (!isDragging) {
                        yOffset += deltaY
                        if (abs(yOffset) > touchSlop) {
                            isDragging = true
                        }
                    }

                    // Only upward finger movement (negative y) is consumed, and only after the
                    // slop is passed; downward drags still reach the parents.
                    if (isDragging && deltaY < 0) {
                        change.consume()
                    }
                }
            }
        }
    }
}

fun Modifier.dropShadowLevel1(shape: Shape): Modifier {
    return this
        .dropShadow(
            shape = shape,
            shadow = Shadow(
                radius = 24.dp,
                color = Color(0x14000000),
                offset = DpOffset(0.dp, 6.dp),
            )
        )
}

/**
 * Draws a wide, softer layer offset 12dp first, then a tight 4dp layer offset 3dp on top of it.
 */
fun Modifier.dropShadowLevel2(shape: Shape): Modifier {
    return this
        .dropShadow(
            shape = shape,
            shadow = Shadow(
                radius = 40.dp,
                color = Color(0x4D000000),
                offset = DpOffset(0.dp, 12.dp),
            )
        )
        .dropShadow(
            shape = shape,
            shadow = Shadow(
                radius = 4.dp,
                color = Color(0x29000000),
                offset = DpOffset(0.dp, 3.dp),
            )
        )
}
