package app.dialog

import app.bridge.UserSessionParam
import app.main.MainViewModels

/**
 * What a story card asks of the feed that shows it: keep the feed's lists in step with the card,
 * move between cards, and open a user.
 */
interface DialogController {
    fun updateLikeStatus(storyId: String, isLiked: Boolean)

    /** The card's like changed on the server (ToggleLikeAction): [updateLikeStatus]. */
    fun setLiked(storyId: String, isLiked: Boolean) = updateLikeStatus(storyId, isLiked)

    /** The story is gone (deleted, blocked or no longer visible to the viewer). */
    fun removeStory(storyId: String)

    fun updateStoryStat(type: Int, storyId: String)

    /** Moves to the next card, or tells the viewer there is nothing more. */
    fun goToNextPage()

    fun onAvatarClick(param: UserSessionParam)

    fun updateDynamicStatus(type: Int, storyId: String)

    /** The card's dynamic status changed (DraftVisibilityUpdateLambda): [updateDynamicStatus]. */
    fun onStateChanged(type: Int, storyId: String) = updateDynamicStatus(type, storyId)

    /** Moves to the previous card; false when there is none. */
    fun goToPreviousPage(): Boolean

    /** The card's story was deleted by its author: it leaves this feed, the library and the Me tab's grid. */
    fun notifyDeleted(storyId: String) {
        removeStory(storyId)
        MainViewModels.getLibraryViewModel().removeStory(storyId)
        MainViewModels.getProfileViewModel().removeStory(storyId)
    }
}
