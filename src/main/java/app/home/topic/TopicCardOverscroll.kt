package app.home.topic

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.callelor.moment.common.bean.user.BaseStory

/**
 * Pulling a topic's story row past its end (rows of four or more stories) reveals the "view more"
 * item; the pull is capped at [maxOverscroll] and a haptic marks reaching it. Scrolling back first
 * takes the pull away before the row moves.
 */
internal class TopicCardOverscroll(
    private val items: List<BaseStory>,
    private val maxOverscroll: Float,
    private val overscrollOffset: MutableFloatState,
    private val isOverscrolling: MutableState<Boolean>,
    private val listState: LazyListState,
    private val haptics: HapticFeedback,
) : NestedScrollConnection {

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (items.size < 4 || source != NestedScrollSource.UserInput || listState.canScrollForward) return Offset.Zero
        if (available.x >= 0f) return Offset.Zero
        overscrollOffset.floatValue = (overscrollOffset.floatValue - available.x).coerceAtMost(maxOverscroll)
        if (overscrollOffset.floatValue >= maxOverscroll && !isOverscrolling.value) {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            isOverscrolling.value = true
        }
        return available
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (items.size < 4 || overscrollOffset.floatValue <= 0f || available.x <= 0f) return Offset.Zero
        val remaining = (overscrollOffset.floatValue - available.x).coerceAtLeast(0f)
        val consumed = overscrollOffset.floatValue - remaining
        overscrollOffset.floatValue = remaining
        if (remaining < maxOverscroll) isOverscrolling.value = false
        return Offset(consumed, 0f)
    }
}
