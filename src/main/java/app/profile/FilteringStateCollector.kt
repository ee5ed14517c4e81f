/*
 * Forwards to the upstream collector only FollowEvents.FollowStatusEvent values; any other
 * TimeSource value is discarded and nothing is emitted for it.
 */
package app.profile

import app.flow.FollowEvents
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class FilteringStateCollector(private val upstream: FlowCollector<TimeSource>) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is FollowEvents.FollowStatusEvent) {
            upstream.emit(value)
        }
    }
}
