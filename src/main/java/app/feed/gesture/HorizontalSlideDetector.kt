/*
 * Detects a horizontal swipe between groups from a single pointer and, once a swipe is recognised,
 * reports it and moves to the neighbouring group. It reads the first down and the later events in
 * the Initial pass, so it sees them before child handlers do, and it adds up the movement since
 * the down. Nothing is judged while isGestureActiveState is true. The first decision is kept for
 * the rest of the gesture, so at most one swipe fires per gesture. Drag start and end go through
 * onDragStateChangedState, and isDraggingState is reset when the pointer lifts.
 */
package app.feed.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import app.story.control.GestureCallbacks
import app.story.image.SlideCallbacks
import feed.groupleave.FeedReporter
import kotlin.math.abs

/**
 * 水平滑动检测器：在 MakeSame 未接管时识别组间水平 swipe。
 *
 * 识别成功后消耗事件，上报并触发相邻组跳转。
 *
 * 关键状态：
 * - totalDx/totalDy：记录累积的水平/垂直移动量，用于判定水平滑动
 * - horizontalDragHandled：本手势已做出判定，不再重复判定
 * - slideTriggered：此手势中已触发过一次 swipe，消耗剩余事件
 *
 * @param isGestureActiveState MakeSame 是否已接管（true 时跳过判定）
 */
suspend fun AwaitPointerEventScope.detectHorizontalSlide(
    enabledState: androidx.compose.runtime.State<Boolean>,
    fractionState: androidx.compose.runtime.State<Float>,
    touchSlopPx: Float,
    swipeThresholdPx: Float,
    onDragStateChangedState: androidx.compose.runtime.State<((isDragging: Boolean, pointerId: Long) -> Unit)?>,
    callbacks: GestureCallbacks,
    consumeHorizontalSlideState: androidx.compose.runtime.State<Boolean>,
    isGestureActiveState: MutableState<Boolean>,
    isDraggingState: MutableState<Boolean>
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // A down that was already consumed ends detection for this gesture straight away.
    if (down.isConsumed) return
    var dragStarted = false
    var totalDx = 0f
    var totalDy = 0f
    var slideTriggered = false
    var horizontalDragHandled = false

    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.firstOrNull { it.id == down.id }
        // Lifting the tracked pointer, or losing it, ends the gesture: dragging is cleared and the
        // end callback fires only if a start was reported.
        if (change == null || !change.pressed) {
            if (isDraggingState.value) isDraggingState.value = false
            if (dragStarted) {
                onDragStateChangedState.value?.invoke(false, down.id.value)
            }
            break
        }
        // Events already consumed are skipped before accumulation, so their movement never counts
        // towards the totals.
        if (change.isConsumed) continue

        val delta = change.positionChange()
        totalDx += delta.x
        totalDy += delta.y

        if (!isGestureActiveState.value) {
            if (horizontalDragHandled) {
                // After a decision, the rest of the events are consumed only if a swipe fired, so
                // later handlers do not see them.
                if (slideTriggered) {
                    change.consume()
                }
            } else {
                val absDx = abs(totalDx)
                val absDy = abs(totalDy)
                val betweenGroups = enabledState.value
                val fractionL = fractionState.value
                // Until either axis passes the touch slop, nothing is decided and the totals keep
                // growing.
                if (absDx > touchSlopPx || absDy > touchSlopPx) {
                    // 纵向位移占比过大，不视为水平滑动
                    if (absDy > absDx * 0.466f) {
                        // Example: absDx 100 and absDy 50 gives 50 > 46.6, so the gesture counts
                        // as vertical and cannot become a swipe later.
                        horizontalDragHandled = true
                    } else if (absDx >= swipeThresholdPx) {
                        // When enabledState is true and the movement goes left with fraction under
                        // 0.5, or right with fraction at 0.5 or more, the gesture is marked
                        // decided with no swipe.
                        if (betweenGroups && ((totalDx < 0 && fractionL < 0.5f) || (totalDx > 0 && fractionL >= 0.5f))) {
                            horizontalDragHandled = true
                        } else {
                            if (!dragStarted) {
                                onDragStateChangedState.value?.invoke(true, down.id.value)
                                dragStarted = true
                            }
                            isDraggingState.value = true
                            change.consume()
                            // callbacks must be a SlideCallbacks instance, or this cast throws.
                            val slide = callbacks as SlideCallbacks
                            // A positive total dx means the finger moved right, so it is reported
                            // as a left-group slide and calls onSwipeRight.
                            if (totalDx > 0) {
                                FeedReporter.reportPageClick(slide.request, slide.url, slide.body.sourcePageName, slide.page, slide.timeout, "group_left_slide")
                                slide.source.onSwipeRight(false, "swipe_right")
                            } else {
                                FeedReporter.reportPageClick(slide.request, slide.url, slide.body.sourcePageName, slide.page, slide.timeout, "group_right_slide")
                                slide.source.onSwipeLeft(false, "swipe_left")
                            }
                            horizontalDragHandled = true
                            slideTriggered = true
                        }
                    } else {
                        // Between the slop and the swipe threshold, events are consumed only when
                        // consumeHorizontalSlideState is true, and the gesture stays undecided.
                        if (consumeHorizontalSlideState.value) change.consume()
                    }
                }
            }
        }
    }
}
