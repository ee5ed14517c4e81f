package app.profile.points

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** [upstream] with every collector wrapped in a [FilteringCollector]: only login successes pass. */
class DraftMappedFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilteringCollector(collector))
    }
}
