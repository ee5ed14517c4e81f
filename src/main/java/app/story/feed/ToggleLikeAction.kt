/*
 * Toggles a story's like optimistically. The liked flag and count in the owner's state flows
 * change first, two report events are sent, and then the like request runs. On success the share
 * handler and event bus get the new state. A failed response or any exception restores both flows
 * to the values read at the start.
 */
package app.story.feed

import eventbus.EventBus
import app.flow.EventMessages
import app.brinonex.ClickType
import feed.groupleave.FeedReporter
import errors.ErrorMessages
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.ModifyLikeRequest
import com.callelor.moment.home.page.storylist.api.StoryListApiHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

class ToggleLikeAction(
    private val owner: BrinoNexCardViewModel,
    private val storyId: String,
    private val authorId: String,
    private val callback: ClickType
) {
    suspend operator fun invoke() {
        val item = owner.brinoNexItem
        val previousLike = owner.likedState.value
        val previousLikes = owner.likesState.value
        val newLike = !previousLike
        try {
            // Optimistic update, rolled back if the request fails
            owner.likedState.update { newLike }
            // Unliking never drops the count below zero, so 0 stays 0, while liking at 4 gives 5.
            owner.likesState.update { if (!previousLike) previousLikes + 1 else maxOf(0, previousLikes - 1) }
            FeedReporter.reportClickLike(item, storyId, authorId, previousLike, callback, owner.selectedSource)
            // The page report gets the count and action from before the toggle.
            FeedReporter.reportPageClick(
                item, storyId, authorId,
                previousLikes, owner.commentsState.value,
                if (previousLike) "unlike" else "like"
            )
            val resp = StoryListApiHolder.getInstance().likeStory(ModifyLikeRequest(newLike, item.baseStory.storyId))
            if (resp.isSuccess()) {
                owner.shareHandler?.setLiked(item.baseStory.storyId, newLike)
                EventBus.post(EventMessages.LikeUpdate(item.baseStory.storyId, newLike))
            } else {
                owner.likedState.update { previousLike }
                owner.likesState.update { previousLikes }
                ToastUtils.shortToast(resp.responseMsg())
            }
        } catch (e: Exception) {
            owner.likedState.update { previousLike }
            owner.likesState.update { previousLikes }
            // Rollback happens before the rethrow, so a cancelled toggle also restores the old
            // state but shows no toast.
            if (e is CancellationException) throw e
            e.printStackTrace()
            ToastUtils.shortToast(ErrorMessages.defaultMessage())
        }
    }
}
