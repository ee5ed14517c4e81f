/*
 * Filters a TimeSource stream so that only StoryReportEvent values reach the wrapped collector.
 */
package app.feed.story

import app.flow.EventMessages
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

/**
 * 仅向下游转发 StoryReportEvent 的收集器
 */
class MessageFilterCollector(private val downstream: FlowCollector<TimeSource>) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        // Any other value is dropped without logging.
        if (value is EventMessages.StoryReportEvent) {
            downstream.emit(value)
        }
    }
}
