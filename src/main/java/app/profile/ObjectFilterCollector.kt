/*
 * Wraps a collector so that only StoryReportEvent values reach downstream; any other TimeSource
 * emission is dropped without error.
 */
package app.profile

import app.flow.EventMessages.StoryReportEvent
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class ObjectFilterCollector(val downstream: FlowCollector<TimeSource>) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is StoryReportEvent) {
            downstream.emit(value)
        }
    }
}
