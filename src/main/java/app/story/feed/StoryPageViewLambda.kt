/*
 * Emits a start-play event for the pager's current page whenever feedParams.playSource differs
 * from the value last stored in currentStoryIdState. The loading flag and stored source are set
 * before the emit, so a second call with the same source does nothing.
 */
package app.story.feed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.brinonex.FeedsReportContext
import app.brinonex.PageData
import app.brinonex.PlayEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * LAMBDA: playSource 变化时发射播放事件
 */
internal class StoryPageViewLambda(
    private val feedParams: FeedsReportContext,
    private val stories: PageData,
    private val pagerState: PagerState,
    private val emitter: MutableSharedFlow<PlayEvent>,
    private val currentStoryIdState: MutableState<String?>,
    private val isLoadingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val playSource = feedParams.playSource
        // 只在有变化时才更新状态
        if (playSource != currentStoryIdState.value) {
            isLoadingState.value = true
            currentStoryIdState.value = playSource
            // 发射播放事件
            val item = stories.storyList.getOrNull(pagerState.currentPage)
            // If currentPage is past the end of the list, the state above is still updated but no
            // event is emitted, so that source will not fire again.
            if (item != null) {
                val storyId = item.baseStory.storyId
                emitter.emit(PlayEvent.StartPlay(
                    targetStoryId = storyId,
                    playSource = playSource,
                    referGroupId = feedParams.referGroupId,
                    reportCallBack = feedParams.reportCallBack
                ))
            }
        }
    }
}
