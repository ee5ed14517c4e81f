/*
 * On a page change, passes the current story to onPageChanged and emits a start-play event whose
 * playSource encodes how the page was reached. lastPageIndexState and lastStoryIdState remember
 * the last played page and story and suppress repeats, unless externalTriggerState is set. That
 * flag is cleared after each emit. The trigger is external first, then click, then scroll, with a
 * direction found by comparing the new page to the last one.
 */
package app.story.feed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.music.AppBootstrap
import app.brinonex.Direction
import app.brinonex.FeedsReportContext
import app.brinonex.InputSource
import app.brinonex.PageData
import app.brinonex.PlayEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * LAMBDA: 页面切换时发射播放事件
 */
internal class StoryPlayTrackingLambda(
    private val pagerState: PagerState,
    private val stories: PageData,
    private val onPageChanged: AppBootstrap,
    private val isUserGesture: Boolean,
    private val feedParams: FeedsReportContext,
    private val tracker: MutableSharedFlow<PlayEvent>,
    private val lastPageIndexState: MutableIntState,
    private val lastStoryIdState: MutableState<String?>,
    private val externalTriggerState: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        val currentPage = pagerState.currentPage
        // An index past the end returns before onPageChanged is told anything. For any other
        // index, dispatch runs even when getOrNull yields null.
        if (currentPage >= stories.storyList.size) return

        // 通知外部：已确认切换到当前页面
        val currentItem = stories.storyList.getOrNull(currentPage)
        onPageChanged.dispatch(currentItem)
        if (currentItem == null) return
        val storyId = currentItem.baseStory.storyId

        // 去重：记录上次播放的页码 + storyId
        val lastPage = lastPageIndexState.intValue
        val lastStoryId = lastStoryIdState.value
        // 非外部触发 + 页码未变 + storyId未变 → 跳过
        val isExternal = externalTriggerState.value
        // A different storyId on the same page, for example after the list was replaced, still
        // counts as a change and plays.
        if (!isExternal && lastPage == currentPage && lastStoryId == storyId) {
            // 同步状态但不播放
            lastPageIndexState.intValue = currentPage
            lastStoryIdState.value = storyId
            return
        }

        // 计算触发类型
        val triggerSourceType = when {
            isExternal -> InputSource.EXTERNAL
            isUserGesture -> InputSource.CLICK
            else -> InputSource.SCROLL
        }
        // 计算浏览方向
        val browseMode = when {
            // A negative last page marks the first play. For example, last -1 and current 0 gives
            // null, while last 2 and current 3 gives DOWN.
            lastPage < 0 -> null // 首次播放，无方向
            currentPage > lastPage -> Direction.DOWN // 下一个
            currentPage < lastPage -> Direction.UP // 上一个
            else -> null // 页码相同
        }

        // 转换为 playSource 字符串
        val playSource = when (triggerSourceType) {
            // When the report context carries no playSource, the literal "tab" is used.
            InputSource.EXTERNAL -> {
                // 外部触发：使用传入的 playSource，默认 "tab"
                feedParams.playSource ?: "tab"
            }
            InputSource.CLICK -> {
                when (browseMode) {
                Direction.UP -> "click_from_group_up"
                Direction.DOWN -> "click_from_group_down"
                null -> "click"         // 无方向的点击
            }}
            InputSource.SCROLL -> {
                when (browseMode) {
                    // Scrolls with no direction, on the first play or on the same page with a new
                    // story, are reported as "scroll_down".
                    Direction.UP -> "scroll_up"
                    else -> "scroll_down"
                }
            }
        }
        // 构建播放事件并发射
        val playerInfo = PlayEvent.StartPlay(
            targetStoryId = storyId,
            playSource = playSource,
            referGroupId = feedParams.referGroupId,
            reportCallBack = feedParams.reportCallBack)
        tracker.emit(playerInfo)
        // 如果是外部触发，在发射播放事件后重置标志
        if (externalTriggerState.value) {
            externalTriggerState.value = false
        }
        // 更新最后播放的页码和 storyId
        lastPageIndexState.intValue = currentPage
        lastStoryIdState.value = storyId
    }
}
