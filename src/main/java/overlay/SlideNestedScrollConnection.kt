package overlay

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * 嵌套滚动连接 - 让内部可滚动组件（如 LazyColumn）在停在顶部时
 * 还能继续拖动外层 Overlay 滑动关闭。
 *
 * 原理：当 `available.y > 0`（手指向下拖动），且 Overlay 尚未完全展开时，
 * 将拖动量注入 AnchoredDraggableState，让 Overlay 跟随手指移动。
 * 当 Overlay 到达 Visible 位置时，剩余的滚动量不做消费，内部列表正常滚动。
 */
class SlideNestedScrollConnection(
    private val anchoredState: AnchoredDraggableState<SlideAnchor>,
) : NestedScrollConnection {

    @OptIn(ExperimentalFoundationApi::class)
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // 向下拖动(available.y > 0)且 Overlay 尚未完全展开(offset > 0)时，
        // 优先消费给 Overlay，而不是让 LazyColumn 先滚动
        if (available.y > 0 && anchoredState.offset > 0) {
            // dispatchRawDelta clamps to the anchor range and returns the amount it used, so only
            // the part that moved the Overlay is reported as consumed and the rest still reaches
            // the list.
            val consumed = anchoredState.dispatchRawDelta(available.y)
            return Offset(0f, consumed)
        }
        return Offset.Zero
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // 将内部列表没消费掉的下滑残余 Delta 下发给 Overlay。
        // 如果是 Fling 状态且 Overlay 已在 Visible 位置，则不消费。
        if (available.y > 0) {
            // A list fling that hits the top while the Overlay sits at Visible leaves leftover
            // downward delta; ignoring it keeps that fling from pushing the Overlay down.
            if (source == NestedScrollSource.Fling && anchoredState.offset <= 0f) {
                return Offset.Zero
            }
            val consumed = anchoredState.dispatchRawDelta(available.y)
            return Offset(0f, consumed)
        }
        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return super.onPreFling(available)
    }

    @OptIn(ExperimentalFoundationApi::class)
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // fling 结束后，把 Overlay settle 到目标位置
        anchoredState.settle(spring())
        // Returning all of available passes the remaining velocity on to parent connections.
        return available
    }
}
