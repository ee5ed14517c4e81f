/*
 * Passes only StoryReportEvent values from a TimeSource flow on to the wrapped collector and drops
 * every other value.
 */
package app.topic

import app.flow.EventMessages
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

internal class EventFilterCollector(
    private val delegate: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        when (value) {
            is EventMessages.StoryReportEvent -> {
                delegate.emit(value)
            }
        }
    }
}
