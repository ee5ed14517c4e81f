package app.moment.tasks

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value of the upstream flow on to [downstream] (see FlowCollectAdapter). */
class CreatorAlbumViewModel(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
