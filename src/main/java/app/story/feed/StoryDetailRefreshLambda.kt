/*
 * Refreshes one feed card's story through the view model's detail use case, unless the card is on
 * the AI creator tab or shouldRefresh is false. A success hands the fetched story to
 * onStoryRefreshCallBack with false as the second value. An error whose code StoryValidator
 * reports as invalid turns off the tap guide if it is showing, passes the old story with true and
 * toasts the message. A friends-only error zeroes the three counters and sets following; any other
 * error is ignored.
 */
package app.story.feed

import app.story.StoryDetailResult
import app.story.StoryValidator
import app.brinonex.GestureType
import app.brinonex.HomeTab
import feed.groupleave.GuideStore
import logging.AppLogger
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils
import app.story.GetStoryDetailUseCase

/**
 * LAMBDA: 刷新故事详情数据，并通过回调通知父组件
 */
internal class StoryDetailRefreshLambda(private val viewModel: BrinoNexCardViewModel) {
    suspend operator fun invoke() {
        with(viewModel) {
            val item = brinoNexItem
            // AI 创作页面不需要刷新详情数据
            if (contentType == HomeTab.AI_CREATOR) return
            if (!shouldRefresh) return
            val storyId = item.baseStory.storyId
            // 从 copyData 中获取问卷ID
            val questionSheetId = item.baseStory.copyData?.questionSheetId
            // The questionnaire id is nullable and is passed as is, so stories without copyData
            // are fetched with a null id.
            when (val result = getStoryDetailUseCase.fetchStoryDetail(storyId, questionSheetId)) {
                is StoryDetailResult.Success -> {
                    onStoryRefreshCallBack?.invoke(Pair(result.story, false))
                }
                is StoryDetailResult.Error -> {
                    val errorCode = result.errorCode
                    when {
                        // A null errorCode makes the let yield null, and null == true is false, so
                        // errors without a code never take the invalid-story branch.
                        errorCode?.let { StoryValidator.isStoryInvalid(it) } == true -> {
                            // 当故事无效时，检查并关闭手势引导标记
                            if (uiState.value.showGuideDialog && uiState.value.guideType == GestureType.TAP) {
                                GuideStore.setTapGuideEnabled(false)
                                AppLogger.logInfo("BrinoNexCardViewModel", "[GestureGuide] TAP guide flag set to false")
                            }
                            // 通知父组件处理无效故事
                            onStoryRefreshCallBack?.invoke(Pair(item.baseStory, true))
                            ToastUtils.shortToast(result.message)
                        }
                        // This reset changes only the local counter and following flows; no
                        // callback is invoked and no toast is shown.
                        errorCode == GetStoryDetailUseCase.ERROR_CODE_FRIENDS_ONLY -> {
                            // 重置所有状态
                            commentsState.update { 0 }
                            likesState.update { 0 }
                            sharesState.update { 0 }
                            followingState.update { true }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
