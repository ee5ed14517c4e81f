/*
 * Removes the reported story from the card view model's story list whenever a StoryReportEvent
 * arrives.
 */
package app.topic

import app.flow.EventMessages
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import logging.AppLogger

/**
 * 订阅 StoryReportEvent 事件（接收到事件后从列表移除故事）
 */
internal class StoryReportedCollector(
    private val viewModel: TopicCardViewModel
) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        // This unchecked cast throws for any other event type, so this collector must sit behind
        // EventFilterCollector.
        value as EventMessages.StoryReportEvent
        AppLogger.log("TopicCardViewModel", "subscribeToStoryReportedEvent: 接收到举报事件, storyId=${value.storyId}")
        // 从列表中找到被举报的故事并移除
        viewModel.mutableStories.update { currentList ->
            currentList.filter { it.storyId != value.storyId }
        }
    }
}
