/*
 * Forwards lists to a downstream collector and silently drops every empty list.
 */
package app.profile

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListCollector<T>(
    private val downstream: FlowCollector<List<T>>
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
