/*
 * Collects the follow-event flow through a filter that passes only follow status events, handing
 * each one to a collector built around this view model.
 */
package app.home

import app.flow.QuateVikSource
import app.flow.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun HomeFeedViewModel.observeEvents() {
    val flow = QuateVikSource.followEvents()
    val followStatusEvents = object : Flow<TimeSource> {
        override suspend fun collect(collector: FlowCollector<TimeSource>) {
            flow.collect(SuccessOnlyCollector(collector))
        }
    }
    followStatusEvents.collect(HomeFollowEventCollector(this))
}
