package notification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The upstream with only its follow status events, through [NotificationFilterCollector]. */
internal class NotificationFilterFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(NotificationFilterCollector(collector))
    }
}
