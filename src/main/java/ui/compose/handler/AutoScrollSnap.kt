/*
 * Writes a finished drag back into shared Compose state and settles a list once it stops
 * scrolling. snap stores the offset and page index and, for a disabled SliderState listener,
 * slider progress and scale. autoScroll either fires the confirm callback and clears the card
 * state, or launches a collapse animation on the given scope. The top-level function of the same
 * name builds an instance only to call autoScroll.
 */
package ui.compose.handler

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.zendario.SliderState
import app.zendario.setProgress
import app.zendario.setScale
import app.zendario.sliderConfig
import app.home.topic.TopicCardCollapseAnimation
import app.home.topic.readFlag
import app.home.topic.readFloat
import app.home.topic.writeFlag
import app.home.topic.writeFloat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 拖拽结束后的状态回写，以及列表停止滚动后的自动处理。
 */
class AutoScrollSnap(
    private val dragValue: Float,
    private val pageHeights: List<Float>,
    private val settledValue: PageDragListener?,
    private val dragStartValue: MutableIntState,
    private val showDialog: MutableState<Boolean>,
    private val scrollOffset: MutableFloatState,
    private val currentIndex: MutableIntState) {
    /** 标记动画状态，并回写偏移、索引与滑块数据。 */
    suspend fun snap() {
        if (getIndexOffset(dragStartValue) <= 0) return

        // The animating flag in showDialog guards the write-back; snap never clears it, so repeat
        // calls do nothing until other code resets it.
        if (!isAnimating(showDialog)) {
            // 标记动画开始，避免并发/重复触发
            setAnimating(showDialog, true)

            val startOffset = getIndexOffset(dragStartValue)
            setOffset(scrollOffset, startOffset - dragValue)

            // indexOf needs an exact float match with a page height; no match falls back to page
            // 0.
            val index = pageHeights.indexOf(dragValue)
                .takeIf { it >= 0 } ?: 0
            setIndex(currentIndex, index)

            settledValue?.let {
                val current = it as SliderState
                if (!current.enabled) {
                    setProgress(current.progress, dragValue)
                    val cfg = sliderConfig(current.visible)
                    val base = cfg.values.first()
                    // Step count is the distance from the config's first value in units of
                    // cfg.step, e.g. dragValue 30, base 10, step 5 gives 4f.
                    val step = (dragValue - base) / cfg.step
                    setScale(current.scale, step)
                }
            }
        }
    }

    /** 根据滚动停止位置决定是否吸附回顶部或执行额外动作。 */
    suspend fun autoScroll(
        listState: LazyListState,
        onShowConfirm: () -> Unit,
        coroutineScope: CoroutineScope,
        isActive: MutableState<Boolean>,
        offset: MutableFloatState,
    ) {
        if (listState.isScrollInProgress) return
        // Fewer than four pages skips the settle; through the wrapper below this is a count of
        // stories.
        if (pageHeights.size < 4) return

        // An active pull of at least dragValue fires confirm and resets offset and flag; a shorter
        // positive pull is animated back, and zero does nothing.
        if (readFlag(isActive) && readFloat(offset) >= dragValue) {
            onShowConfirm()
            writeFloat(offset, 0f)
            writeFlag(isActive, false)
        } else if (readFloat(offset) > 0f) {
            val startOffset = readFloat(offset)
            val animatable = Animatable(startOffset)
            coroutineScope.launch {
                TopicCardCollapseAnimation(
                    animatable = animatable,
                    cardAlphaState = offset,
                    cardVisibleState = isActive
                )
            }
        }
    }
}

/**
 * The topic card's settle after its story row stops scrolling: [AutoScrollSnap.autoScroll] with the
 * pull cap as dragValue and one page per story (only their count is read); snap's states stay unused.
 */
suspend fun AutoScrollSnap(
    listState: LazyListState,
    stories: List<*>,
    maxOverscroll: Float,
    onMore: () -> Unit,
    coroutineScope: CoroutineScope,
    isActive: MutableState<Boolean>,
    offset: MutableFloatState,
) = AutoScrollSnap(
    maxOverscroll,
    List(stories.size) { 0f },
    null,
    mutableIntStateOf(0),
    mutableStateOf(false),
    mutableFloatStateOf(0f),
    mutableIntStateOf(0)
).autoScroll(listState, onMore, coroutineScope, isActive, offset)
