package app.publish.policy

import kotlinx.coroutines.flow.FlowCollector

/** WrappedFlow's collector: hands each value of the upstream flow on to the collector it wraps. */
class CreatorAlbumViewModel(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
