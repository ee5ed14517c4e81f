/*
 * Two Modifier extensions make a composable a vertically draggable overlay that reports when it is
 * dismissed: slideClose hides it downward and slideUpClose hides it upward. Each one measures its
 * own height with onSizeChanged and keeps it in state. Whenever that height changes, it rebuilds
 * an AnchoredDraggableState with Visible at 0 and Hidden off-screen. The state's offset translates
 * the content, anchoredDraggable feeds touch drags and flings into that state, and a
 * LaunchedEffect calls the callback once the state settles at Hidden. Only slideClose also
 * attaches SlideNestedScrollConnection, so an inner scrollable can hand downward scroll to the
 * overlay.
 */
package overlay

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableDefaults
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * 向下滑动关闭手势 - slideClose
 *
 * - 锚点定义：Visible = 0, Hidden = 容器高度
 * - 跟随拖动：offset 动画跟随，不直接 translationX
 * - 惯性滑动：支持快速滑动触发关闭
 * - 松手归位：settle 返回最近锚点位置
 * - 越过 Visible 上方：禁止
 * - 嵌套滚动：通过 [SlideNestedScrollConnection] 让内部可滚动组件
 *   停在顶部时仍可继续拖动 Overlay
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun Modifier.slideClose(
    positionThreshold: Dp = 56.dp,
    onCloseCallBack: () -> Unit,
): Modifier {
    val density = LocalDensity.current
    // Starts at 0, so on the first composition both anchors sit at 0 until onSizeChanged reports
    // the real height and the state is rebuilt.
    val containerHeight = remember { mutableStateOf(0) }

    // 位置阈值：拖动超过此距离触发关闭
    val positionalThreshold: (Float) -> Float = remember(density, positionThreshold) {
        {
            // The lambda ignores its argument (the distance between anchors) and returns a fixed
            // pixel distance; at density 2, 56.dp gives 112 px whatever the container height.
            with(density) {
                positionThreshold.toPx()
            }
        }
    }

    // 锚点式拖动状态，容器尺寸变化时重建
    val anchoredState = remember(containerHeight.value) {
        // Keyed on the height, so any size change discards the old state and starts again at
        // Visible, dropping a drag in progress or a Hidden position.
        AnchoredDraggableState(
            initialValue = SlideAnchor.Visible,
            anchors = DraggableAnchors {
                SlideAnchor.Visible at 0f
                // Positive y points down, so an 800 px container hides at offset 800, one full
                // height below its resting place.
                SlideAnchor.Hidden at containerHeight.value.toFloat()
            },
        )
    }

    // 嵌套滚动连接：内部可滚动组件到顶后继续拖动 Overlay
    val nestedScrollConnection = remember(anchoredState) {
        // Remembered per state so the connection always drives the current anchored state rather
        // than one discarded after a resize.
        SlideNestedScrollConnection(anchoredState)
    }

    // 关闭回调：监听 Hidden 时通知调用方
    LaunchedEffect(anchoredState, onCloseCallBack) {
        // settledValue changes only when a drag or animation comes to rest on an anchor, and
        // snapshotFlow emits only changed values, so the callback runs on arrival at Hidden, not
        // during the drag.
        snapshotFlow { anchoredState.settledValue }
            .collect { value ->
                if (value == SlideAnchor.Hidden) {
                    onCloseCallBack()
                }
            }
    }

    // The lambda form of offset reads anchoredState.offset during placement, so following the
    // finger moves the content without recomposing it.
    return this
        .onSizeChanged { containerHeight.value = it.height }
        .offset {
            IntOffset(
                x = 0,
                y = anchoredState.offset.roundToInt(),
            )
        }
        .nestedScroll(nestedScrollConnection)
        .anchoredDraggable(
            state = anchoredState,
            orientation = Orientation.Vertical,
            flingBehavior = AnchoredDraggableDefaults.flingBehavior(
                state = anchoredState,
                positionalThreshold = positionalThreshold,
            ),
        )
}

/**
 * 向上滑动关闭手势 - slideUpClose
 * <p>
 * Hidden 锚点需要额外偏移 statusBar 高度。
 *
 * - 锚点定义：Visible = 0, Hidden = -(容器高度 + topHeight)
 * - 跟随拖动：offset 动画跟随手指，不直接 translationX
 * - 惯性滑动：支持快速上滑触发关闭
 * - 松手归位：settle 返回最近锚点位置
 * - 越过 Visible 下方：禁止
 *
 * @param positionThreshold 拖动距离阈值，超过后松手将自动关闭；低于阈值松手则弹回
 * @param onCloseCallBack 关闭完成事件
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun Modifier.slideUpClose(
    positionThreshold: Dp = 20.dp,
    onCloseCallBack: () -> Unit,
): Modifier {
    val density = LocalDensity.current
    // As in slideClose, 0 until measured, so Hidden starts at minus the status bar height alone.
    val containerHeight = remember { mutableStateOf(0) }

    // statusBar 高度（像素），用于偏移 Hidden 锚点
    val statusBarTop = WindowInsets.statusBars.getTop(density)

    // 位置阈值：上滑超过此距离触发关闭
    val positionalThreshold: (Float) -> Float = remember(density, positionThreshold) {
        {
            with(density) {
                positionThreshold.toPx()
            }
        }
    }

    // Keyed only on the height, so a change in statusBarTop alone leaves the old Hidden anchor in
    // place.
    val anchoredState = remember(containerHeight.value) {
        AnchoredDraggableState(
            initialValue = SlideAnchor.Visible,
            anchors = DraggableAnchors {
                // Hidden lies above the screen: a height of 800 and a status bar of 60 give -860,
                // so the content clears the status bar area too.
                SlideAnchor.Visible at 0f
                // Hidden 位置 = -(容器高度 + statusBar 高度)
                SlideAnchor.Hidden at -(containerHeight.value + statusBarTop).toFloat()
            },
        )
    }

    // 关闭回调：监听 Hidden 时通知调用方
    LaunchedEffect(anchoredState, onCloseCallBack) {
        snapshotFlow { anchoredState.settledValue }
            .collect { value ->
                if (value == SlideAnchor.Hidden) {
                    onCloseCallBack()
                }
            }
    }

    // No nestedScroll is attached here, so scrolling inside the content never moves this overlay;
    // only direct drags do.
    return this
        .onSizeChanged { containerHeight.value = it.height }
        .offset {
            IntOffset(
                x = 0,
                y = anchoredState.offset.roundToInt(),
            )
        }
        .anchoredDraggable(
            state = anchoredState,
            orientation = Orientation.Vertical,
            flingBehavior = AnchoredDraggableDefaults.flingBehavior(
                state = anchoredState,
                positionalThreshold = positionalThreshold,
            ),
        )
}
