package dubbing.voice

import app.flow.FlowStopSignal
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only action clicks (ActionClickCallback); every other event is dropped. */
internal class ActionClickFilteringCollector(
    private val downstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is FlowStopSignal.ActionClickCallback) downstream.emit(value)
    }
}
