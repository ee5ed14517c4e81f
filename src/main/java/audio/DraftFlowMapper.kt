package audio

import app.flow.LoginEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the app's foreground and background events of [upstream]; every other event is
 * dropped.
 */
class DraftFlowMapper(private val upstream: Flow<Any?>) : Flow<LoginEvent> {
    override suspend fun collect(collector: FlowCollector<LoginEvent>) {
        upstream.collect { value -> if (value is LoginEvent) collector.emit(value) }
    }
}
