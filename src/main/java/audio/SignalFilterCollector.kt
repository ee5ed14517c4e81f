package audio

/** Forwards only FlowStopSignal values downstream and drops every other value. */
internal class SignalFilterCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<app.flow.TimeSource>,
) : kotlinx.coroutines.flow.FlowCollector<app.flow.TimeSource> {
    override suspend fun emit(value: app.flow.TimeSource) {
        // This type check is the whole filter, so subtypes of FlowStopSignal pass too.
        if (value is app.flow.FlowStopSignal) downstream.emit(value)
    }
}
