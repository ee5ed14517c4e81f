package notification

import app.flow.FollowEvents
import kotlinx.coroutines.flow.FlowCollector

/** A follow made elsewhere (profile, search) shows on the follow-back buttons of the list. */
internal class CommentEffect(private val viewModel: NotificationViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val event = value as FollowEvents.FollowStatusEvent
        viewModel.updateFollowing(event.targetUserId, event.isFollowing)
    }
}
