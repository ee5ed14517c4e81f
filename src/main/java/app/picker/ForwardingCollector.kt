package app.picker

import kotlinx.coroutines.flow.FlowCollector

/** CollectWrapper's collector: hands each upstream value on to the caller's collector. */
class ForwardingCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
