package app.picker

import kotlinx.coroutines.flow.FlowCollector

/** FlowBridge's collector: hands each upstream value on to the caller's collector. */
class BridgeCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
