package follow

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only FollowStatusEvent; every other event is dropped. */
class FollowFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is FollowEvents.FollowStatusEvent) {
            downstream.emit(value)
        }
    }
}
