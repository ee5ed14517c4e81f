/*
 * Passes only FlowStopSignal.Stop values to downstream; emit drops every other signal and returns
 * without suspending.
 */
package app.story.feed

import app.flow.FlowStopSignal
import app.flow.TimeSource as FlowSignal
import kotlinx.coroutines.flow.FlowCollector

// 只把 Stop 信号转发给下游收集器
class FilteredFlowCollector(
    private val downstream: FlowCollector<FlowSignal>
) : FlowCollector<FlowSignal> {
    override suspend fun emit(value: FlowSignal) {
        if (value is FlowStopSignal.Stop) {
            downstream.emit(value)
        }
    }
}
