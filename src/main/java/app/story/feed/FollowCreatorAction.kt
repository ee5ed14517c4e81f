/*
 * Follows a story's creator from a feed card. The card is first shown as followed through the
 * owner's refresh callback, then the follow request runs and a toast reports the result. On
 * failure the card is set back to not followed.
 */
package app.story.feed

import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import app.profile.FollowUserUseCase
import ui.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

class FollowCreatorAction(private val owner: BrinoNexCardViewModel) {
    /** The coroutine-block form, launched on the view model's scope. */
    constructor(owner: BrinoNexCardViewModel, continuation: Continuation<*>?) : this(owner)

    suspend operator fun invoke() {
        val story = owner.brinoNexItem.baseStory
        val creator = story.creator ?: return
        // Returns without sending a request when the story has no creator or the creator is
        // already marked as followed.
        if (creator.isFollowing) return
        owner.onStoryRefreshCallBack?.invoke(story.copy(creator = creator.copy(isFollowing = true)) to false)
        when (val r = owner.followUserUseCase(creator.userId, "follow")) {
            is FollowUserUseCase.FollowResult.Success -> ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_profile_followed))
            is FollowUserUseCase.FollowResult.Failure -> {
                ToastUtils.shortToast(r.message)
                // The rollback copies the story read at the start, not the optimistic copy, so
                // only the follow flag differs.
                owner.onStoryRefreshCallBack?.invoke(story.copy(creator = creator.copy(isFollowing = false)) to false)
            }
        }
    }
}

/** Launches [block] in this scope, as the card's follow click starts it. */
fun CoroutineScope.launch(block: FollowCreatorAction): Job = launch { block() }
