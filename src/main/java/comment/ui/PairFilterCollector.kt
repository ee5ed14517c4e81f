/*
 * Passes pairs through or drops them using only two flags fixed at construction; the pair's
 * contents are never inspected.
 */
package comment.ui

class PairFilterCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Pair<*, *>>,
    private val filterOnA: Boolean,
    private val filterOnB: Boolean
) : kotlinx.coroutines.flow.FlowCollector<Pair<*, *>> {
    override suspend fun emit(value: Pair<*, *>) {
        if (filterOnA && !filterOnB) {
            downstream.emit(value)
        }
    }
}
