/*
 * Removes a reported story from the shared story list whenever a report event is collected.
 */
package app.topic2

import app.audiocache.UiHelpers
import app.flow.EventMessages
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

class StoryReportedCollector(
    private val viewModel: TopicDetailViewModel
    ) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        // The cast is unchecked: any other TimeSource throws ClassCastException, so upstream must
        // deliver only StoryReportEvent values, as ReportEventFilter does.
        val reportEvent = value as EventMessages.StoryReportEvent
        UiHelpers.logConcat("subscribeToStoryReportedEvent: 接收到举报事件, storyId=", reportEvent.storyId, AppLogger, "TopicDetailViewModel")

        // 从列表中移除被举报的故事
        while (true) {
            val currentList = viewModel.storiesFlow.value
            // Drops every entry with that id, so [A,B,A] minus A gives [B]; the list is re-read on
            // each retry, so concurrent changes are kept.
            val filteredList = currentList.filterNot { story -> story.storyId == reportEvent.storyId }
            if (viewModel.storiesFlow.compareAndSet(currentList, filteredList)) {
                break
            }

        }
    }
}
