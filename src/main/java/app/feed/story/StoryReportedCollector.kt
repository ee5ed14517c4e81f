/*
 * Goes back when the shown story is reported: each event's storyId is compared with the current
 * feed item's, and a match logs and calls handleBackAction.
 */
package app.feed.story

import app.flow.EventMessages
import app.flow.TimeSource
import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * 被举报事件收集器
 * 当当前作品被举报时，自动返回上一页
 */
class StoryReportedCollector(
    private val viewModel: SingleFeedViewModel,
) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        // Unchecked cast: any other TimeSource type makes this throw.
        val evt = value as EventMessages.StoryReportEvent
        val currentStoryId = viewModel.feedItemFlow.value?.baseStory?.storyId
        if (currentStoryId == evt.storyId) {
            AppLogger.log("SingleFeedViewModel", "subscribeToStoryReportedEvent: 当前作品被举报, storyId=${evt.storyId}")
            // 返回上一页
            viewModel.handleBackAction()
        }
    }
}
