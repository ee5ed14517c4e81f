/*
 * Forwards only FollowEvents.FollowStatusEvent values to the downstream collector and silently
 * drops every other emission.
 */
package app.search

import kotlinx.coroutines.flow.FlowCollector
import app.flow.FollowEvents

class SuccessOnlyCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is FollowEvents.FollowStatusEvent) {
            downstream.emit(value)
        }
    }
}
