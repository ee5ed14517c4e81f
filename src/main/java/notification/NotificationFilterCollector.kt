package notification

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters Flow values to only emit FollowStatusEvent instances.
 */
internal class NotificationFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {
    /**
     * Values of any other type, including null, are dropped without emitting.
     */
    override suspend fun emit(value: Any?) {
        if (value is FollowEvents.FollowStatusEvent) {
            downstream.emit(value)
        }
    }
}
