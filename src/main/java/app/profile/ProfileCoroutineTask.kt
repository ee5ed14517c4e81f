package app.profile

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The profile's invite-friend task, launched in the view model's scope: it fetches the share link
 * and opens the share sheet ([ShareInviteAction]). [completion] is the continuation the coroutine
 * machinery hands over; a launch passes none.
 */
class ProfileCoroutineTask(
    private val completion: Continuation<Unit>?,
    private val viewModel: UserProfileViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ShareInviteAction(viewModel)()
    }
}
