package app.search

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/** Hands each follower status event to the search results. */
class ForwardingCollector(private val viewModel: SearchViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as FollowEvents.FollowerStatusEvent
        viewModel.updateUserFollowerStatus(event.targetUserId, event.isFollower)
    }
}
