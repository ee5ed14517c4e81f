/*
 * Turns pointer input on a feed card into actions: double tap goes to a callback; long press flips
 * the feed context's state on, logs a pause click and vibrates; the release after that long press
 * flips it off again. A single tap is routed by where it lands and by the make-same animation
 * state, to exiting or entering that animation or to the previous, play/pause or next callbacks.
 * Taps and long presses are ignored while the overlay or dialog state is true.
 */
package app.feed.gesture

import app.analytics2.AppLogEventBuilder
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.feed.callback.FeedContext
import app.feedcontrol.MakeSameController
import logging.AppLogger
import app.story.image.FeedGestureParams as StoryCardFeedContext
import app.brinonex.FeedLayoutParam
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.functions2.ZoomBoundsCalculator

/**
 * 信息流卡片的手势处理：双击、长按暂停，以及按点击区域分发的单击。
 */
class FeedGestureHandler(
    val doubleTapEnabled: Boolean,
    val feedContext: FeedContext?,
    val onDoubleTap: ((Offset) -> Unit)?,
    val haptic: HapticFeedback,
    val overlayVisible: MutableState<Boolean>,
    val dialogVisible: MutableState<Boolean>,
    // 容器布局参数
    val containerSize: FeedLayoutParam,
    val makeSameActive: State<Boolean>,
    val makeSameProgress: State<Float>,
    val makeSameScale: State<Float>,
    val makeSameWidthOverride: State<Float>,
    val makeSameHeightOverride: State<Float>,
    val makeSameOffsetX: State<Float>,
    val makeSameOffsetY: State<Float>,
    val makeSameFade: State<MakeSameController?>,
    val onPreClick: (() -> Unit)?,
    val onPreClickTracking: (() -> Unit)?,
    val onPlayPause: (() -> Unit)?,
    val onNextClick: (() -> Unit)?,
    val onNextClickTracking: (() -> Unit)?
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Set only by a long press that passed the overlay and dialog check, so onPress knows to
        // undo it on release.
        var isLongPressConsumed = false

        // A null handler disables that gesture: with no feed context, long press is not detected,
        // and with double tap off, onTap fires without waiting for a second tap.
        detectTapGestures(
            onDoubleTap = if (doubleTapEnabled) { offset ->
                AppLogger.log("FeedGestureContainer", "双击触发")
                onDoubleTap?.invoke(offset)
            } else null,
            onLongPress = if (feedContext != null) { _ ->
                if (!overlayVisible.value && !dialogVisible.value) {
                    AppLogger.log("FeedGestureContainer", "长按触发")
                    isLongPressConsumed = true

                    // The value held in scaleState is invoked as a (Boolean) -> Unit with true
                    // here, and with false by onPress on release.
                    val param = feedContext as StoryCardFeedContext
                    (param.scaleState.value as (Boolean) -> Unit)(true)
                    val item = param.originState.value as BrinoNexItem
                    val page = param.alphaState.value as String
                    val config = param.sizeState.value as BrinoNexConfig
                    val event = AppLogEventBuilder.create("page_click", "click_name", "pause")
                    event.putString("req_id", item.reqId)
                    event.putString("group_id", item.baseStory.storyId)
                    event.putString("current_page", page)
                    // author_id is null when the story has no creator.
                    event.putString("author_id", item.baseStory.creator?.userId)
                    event.dispatchPair("from_page", config.sourcePageName, "from_position", "default")

                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            } else null,
            onPress = {
                tryAwaitRelease()

                // 长按结束后恢复播放
                if (isLongPressConsumed) {
                    // Reset first so a later plain press does not resume again; the as? cast and
                    // ?. calls turn this into a no-op when the context or its value has another
                    // type.
                    isLongPressConsumed = false
                    ((feedContext as? StoryCardFeedContext)?.scaleState?.value as ((Boolean) -> Unit)?)?.invoke(false)
                }
            },
            onTap = tap@{ offset ->
                if (overlayVisible.value || dialogVisible.value) return@tap

                val width = containerSize.width
                val height = containerSize.height
                // An active animation is split at progress 0.5: 0.5 or more counts as ending,
                // below as starting; when inactive both flags are false.
                val isEndAnim = makeSameActive.value && makeSameProgress.value >= 0.5f
                val isStartAnim = makeSameActive.value && makeSameProgress.value < 0.5f
                val x = offset.x
                val y = offset.y

                if (isEndAnim) {
                    // Scale and horizontal offset are clamped to 0..1; the vertical offset is
                    // passed as is.
                    val scale = makeSameScale.value.coerceIn(0f, 1f)
                    // An override of 0 or less means unset and falls back to the layout value;
                    // these names shadow the outer width and height only inside this block.
                    val width = makeSameWidthOverride.value.takeIf { it > 0f } ?: containerSize.imageWidth
                    val height = makeSameHeightOverride.value.takeIf { it > 0f } ?: containerSize.contentHeight
                    val bounds = ZoomBoundsCalculator.calculateBounds(
                        containerSize.width,
                        containerSize.contentHeight,
                        containerSize.verticalOffset,
                        width,
                        height,
                        scale,
                        makeSameOffsetX.value.coerceIn(0f, 1f),
                        makeSameOffsetY.value
                    )
                    // In the ending half, a tap inside the zoomed image takes priority over every
                    // zone below.
                    if (x in bounds.left..bounds.right && y in bounds.top..bounds.bottom) {
                        AppLogger.log(
                            "FeedGestureContainer",
                            "EndAnim 点击缩放图片区域 -> 退出动画并切换到第一页"
                        )
                        makeSameFade.value?.onMakeSameExitToFirstPage()
                        return@tap
                    }
                }

                when {
                    // Zones are checked in order, so the left fifth wins; with width 300 that is x
                    // < 60.
                    x < width / 5f -> {
                        if (isEndAnim) {
                            AppLogger.log("FeedGestureContainer", "点击左侧区域 -> EndAnim 退出动画")
                            makeSameFade.value?.onMakeSameExit()
                        } else {
                            AppLogger.log("FeedGestureContainer", "点击左侧区域 -> 触发 PreClick 埋点")
                            onPreClick?.invoke()
                            onPreClickTracking?.invoke()
                        }
                    }

                    // Middle ninth, bounds exclusive: with width 300 and height 600, x in (100,
                    // 200) and y in (200, 400). Skipped while ending, so such taps fall through to
                    // next.
                    !isEndAnim && x < width * 2f / 3f && x > width / 3f && y > height / 3f && y < height * 2f / 3f -> {
                        AppLogger.log("FeedGestureContainer", "执行暂停/播放交互")
                        onPlayPause?.invoke()
                    }

                    // In the starting half, taps outside the left and centre zones enter the
                    // animation instead of advancing.
                    isStartAnim -> {
                        AppLogger.log("FeedGestureContainer", "点击右侧区域 -> StartAnim 进入动画")
                        makeSameFade.value?.onMakeSameEnter()
                    }

                    else -> {
                        // Also reached by every non-left tap in the ending half that missed the
                        // image bounds.
                        AppLogger.log("FeedGestureContainer", "点击其他区域(Else) -> 触发 NextClick 埋点")
                        onNextClick?.invoke()
                        onNextClickTracking?.invoke()
                    }
                }
            }
        )
    }
}
