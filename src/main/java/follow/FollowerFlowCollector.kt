package follow

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only FollowerStatusEvent; every other event is dropped. */
class FollowerFlowCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is FollowEvents.FollowerStatusEvent) {
            downstream.emit(value)
        }
    }
}
