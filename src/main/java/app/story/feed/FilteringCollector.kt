/*
 * Passes only StoryEventCompleted values on to the downstream collector. Every other TimeSource is
 * dropped without ending collection.
 */
package app.story.feed

import app.flow.FlowStopSignal
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector(
    private val downstream: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        if (value is FlowStopSignal.StoryEventCompleted) {
            downstream.emit(value)
        }
    }
}
