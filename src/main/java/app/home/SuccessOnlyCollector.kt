package app.home

import app.flow.FollowEvents
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

// Forwards only follow status events to the downstream collector.
class SuccessOnlyCollector(
    private val downstream: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {
    /**
     * Any other TimeSource value is dropped and never reaches downstream.
     */
    override suspend fun emit(value: TimeSource) {
        if (value is FollowEvents.FollowStatusEvent) {
            downstream.emit(value)
        }
    }
}
