/*
 * Forwards only FollowEvents.FollowerStatusEvent values to the downstream collector and silently
 * drops every other emitted value.
 */
package app.search

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is FollowEvents.FollowerStatusEvent) {
            downstream.emit(value)
        }
    }
}
