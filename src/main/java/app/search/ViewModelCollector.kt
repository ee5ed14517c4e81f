package app.search

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/** Hands each follow status event to the search results, so their follow buttons stay current. */
class ViewModelCollector(private val viewModel: SearchViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as FollowEvents.FollowStatusEvent
        viewModel.updateUserFollowStatus(event.targetUserId, event.isFollowing)
    }
}
