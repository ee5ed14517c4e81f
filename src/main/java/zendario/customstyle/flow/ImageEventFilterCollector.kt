/*
 * Forwards to the wrapped collector only values that are ImageEvent instances and silently drops
 * every other time-source value.
 */
package zendario.customstyle.flow

import app.flow.ImageEvent
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class ImageEventFilterCollector(
    val downstream: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        if (value is ImageEvent) {
            downstream.emit(value)
        }
    }
}
