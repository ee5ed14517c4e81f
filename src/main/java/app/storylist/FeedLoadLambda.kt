/*
 * Collects QuateVikSource's profile flow, wrapped in a FlowForwarder, into a FollowEventCollector
 * bound to the model.
 */
package app.storylist

import app.flow.QuateVikSource
import kotlinx.coroutines.CoroutineScope

class FeedLoadLambda(val model : StoryListViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        val originFlows =  QuateVikSource.profileFlow()

        FlowForwarder(originFlows).collect( FollowEventCollector(model) )
    }
}
