package app.story.feed

import app.flow.FlowStopSignal
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

// 只把 Stop 信号转发给下游收集器
class FilteredFlowCollector(
    private val downstream: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        // Every value other than Stop is dropped and never reaches downstream.
        if (value is FlowStopSignal.Stop) {
            downstream.emit(value)
        }
    }
}
