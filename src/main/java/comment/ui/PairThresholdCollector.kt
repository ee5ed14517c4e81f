package comment.ui

class PairThresholdCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val first = value.first
        val second = value.second
        // True once the first value is within 3 of a positive second value.
        val shouldLoad = second > 0 && first >= second - 3
        // Emits for every pair, false included: (7,10) gives true, (6,10) false, and second 0 is
        // always false.
        downstream.emit(value = shouldLoad)
    }
}
