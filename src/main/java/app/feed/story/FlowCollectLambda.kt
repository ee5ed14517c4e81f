/*
 * Subscribes the view model to QuateVikSource events: the flow goes through EventFlowForwarder and
 * is collected by SingleFollowCollector.
 */
package app.feed.story

import app.flow.QuateVikSource

internal class FlowCollectLambda(private val viewModel: SingleFeedViewModel) {
    suspend operator fun invoke() {
        val flow = QuateVikSource.eventFlow()
        val forwarder = EventFlowForwarder(flow)
        val collector = SingleFollowCollector(viewModel)
        forwarder.collect(collector)
    }
}
