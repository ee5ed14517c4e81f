/*
 * Wraps a collector so that only FollowEvents.FollowerStatusEvent values reach downstream; every
 * other TimeSource emission is dropped silently.
 */
package app.profile

import app.flow.FollowEvents
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector(val downstream: FlowCollector<TimeSource>) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is FollowEvents.FollowerStatusEvent) {
            downstream.emit(value)
        }
    }
}
