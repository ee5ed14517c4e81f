/*
 * Forwards only FollowEvents.FollowStatusEvent values to the wrapped collector and silently drops
 * every other value.
 */
package app.storylist

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

class InstanceFilterCollector(val originFlows: FlowCollector<Any?>) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if( value is FollowEvents.FollowStatusEvent ){
            originFlows.emit(value)
        }
    }
}
