/*
 * Passes only LikeUpdate values to the downstream collector and drops everything else, so the
 * downstream cast holds.
 */
package app.comment2

import app.flow.EventMessages
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is EventMessages.LikeUpdate) {
            downstream.emit(value)
        }
    }
}
