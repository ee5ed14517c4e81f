/*
 * Forwards to the wrapped collector only values that are StyleEvent instances and drops every
 * other time-source value.
 */
package zendario.customstyle.flow

import app.flow.StyleEvent
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

class StyleEventFilterCollector(
    val downstream: FlowCollector<TimeSource>
) : FlowCollector<TimeSource> {

    override suspend fun emit(value: TimeSource) {
        if (value is StyleEvent) {
            downstream.emit(value)
        }
    }
}
