/*
 * Forwards only true values to the downstream collector and drops every false emission.
 */
package comment.ui

class BooleanFilterCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
