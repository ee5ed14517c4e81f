/*
 * Filters a TimeSource stream so that only FollowStatusEvent values reach the wrapped collector.
 */
package app.feed.story

import app.flow.FollowEvents
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

/**
 * 仅向下游转发 FollowStatusEvent 的收集器
 */
class EventFilterCollector(private val downstream: FlowCollector<TimeSource>) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        // Any other value is dropped without logging.
        if (value is FollowEvents.FollowStatusEvent) {
            downstream.emit(value)
        }
    }
}
