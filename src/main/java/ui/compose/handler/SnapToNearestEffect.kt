/*
 * Animates the drag value to a snap target, then records the matching page index and fires the
 * callback, with dragState marking the run.
 */
package ui.compose.handler

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

/**
 * 滑块吸附动画，结束时更新当前索引并触发回调。
 */
class SnapToNearestEffect(private val pageHeights: List<Float>, private val onEvent: (() -> Unit)?,
    private val dragState: MutableState<Boolean>, private val dragValue: MutableFloatState,
    private val scrollOffset: MutableFloatState,
    private val dragStartValue: MutableIntState,
    private val currentIndex: MutableIntState
) {
    /** 以状态守卫执行吸附动画并回写索引与回调。 */
    suspend fun run() {
        setSnapping(dragState, true)
        val target = getTargetOffsetY(
            currentOffset = getOffset(dragValue),
            baseOffset = getStartOffset(scrollOffset),
            snapPoint = getIndexOffset(dragStartValue),
            pageHeights = pageHeights
        )

        val currentOffset = getOffset(dragValue)
        try {
            animateToTargetPosition(currentOffset, target) { setOffset(dragValue, it) }
        } catch (e: CancellationException) {
            setSnapping(dragState, false)
            throw e
        }

        // The page is found by exact match of snap point minus target in pageHeights, keeping the
        // old index on no match; e.g. snap point 300 and target 100 select the page of height 200.
        val index = pageHeights.indexOf(getIndexOffset(dragStartValue) - target)
            .takeIf { it >= 0 }

        setIndex(currentIndex, index ?: getIndex(currentIndex))
        setSnapping(dragState, false)
        onEvent?.invoke()
    }
}
