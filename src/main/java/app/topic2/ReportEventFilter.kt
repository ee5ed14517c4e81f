/*
 * Forwards only StoryReportEvent values to the wrapped collector and silently drops every other
 * TimeSource emission.
 */
package app.topic2

import app.flow.EventMessages
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class ReportEventFilter(
    private val delegate: FlowCollector<TimeSource>
    ) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        if (value is EventMessages.StoryReportEvent) {
            delegate.emit(value)
        }
    }
}
