/*
 * Passes to the upstream collector only values that are BlockEvents.BlockStatusEvent; every other
 * TimeSource value is dropped without emitting.
 */
package app.profile

import app.flow.BlockEvents
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(private val upstream: FlowCollector<TimeSource>) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is BlockEvents.BlockStatusEvent) {
            upstream.emit(value)
        }
    }
}
