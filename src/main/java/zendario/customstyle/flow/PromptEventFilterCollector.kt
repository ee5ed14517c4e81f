/*
 * Passes downstream only values that are PromptEvent instances; every other time-source value is
 * discarded without error, so downstream sees a filtered flow.
 */
package zendario.customstyle.flow

import app.flow.PromptEvent
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class PromptEventFilterCollector(
    val downstream: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        if (value is PromptEvent) {
            downstream.emit(value)
        }
    }
}
