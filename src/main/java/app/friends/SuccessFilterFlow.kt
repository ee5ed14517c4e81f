/*
 * Wraps a downstream FlowCollector and passes on only FollowEvents.FollowStatusEvent values,
 * dropping every other value, including null.
 */
package app.friends

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/**
 * 数据同步流程：只转发关注状态事件
 *
 * 职责：
 * 1. 将 FollowStatusEvent 转发给下游
 * 2. 忽略其它类型的事件
 */
class SuccessFilterFlow(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is FollowEvents.FollowStatusEvent) {
            downstream.emit(value)
        }
    }
}
