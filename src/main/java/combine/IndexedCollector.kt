package combine

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends each value of the flow at [index] into the shared [channel], tagged with that index.
 */
class IndexedCollector(private val channel: Channel<*>, private val index: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        (channel as Channel<IndexedValue<Any?>>).send(IndexedValue(index, value))
    }
}
