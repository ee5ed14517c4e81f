/*
 * Performs one of three suspended updates, selected by label. It can apply a delayed pager page
 * change on the creator view model, send a draft visibility update through the draft service, or
 * toggle a story card's live-photo status. The toggle is optimistic: it writes the new status to
 * the card and its share handler before calling the API. It restores the original status if the
 * response is unsuccessful or an exception is thrown.
 */
package app.zendario

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.UpdateDraftsVisibleRequest
import com.callelor.moment.home.page.draft.DraftServiceHolder
import com.callelor.moment.home.page.storylist.api.StoryListApiHolder
import com.callelor.moment.home.page.storylist.api.ToggleLivePhotoRequest
import app.story.feed.BrinoNexCardViewModel
import kotlinx.coroutines.delay
import errors.ErrorMessages
import ui.toast.ToastUtils
import logging.Logger2

/**
 * target's type depends on label: 0 needs an ZendaRioViewModel, 1 a String draft id, any other
 * label a BrinoNexCardViewModel. A mismatch throws on the cast.
 */
class DraftVisibilityUpdateLambda(
    private val label: Int,
    private val target: Any?,
    private val value: Int
) {
    suspend fun run() {
        when (label) {
            0 -> {
                delay(200)
                (target as ZendaRioViewModel).applyPageIndex(value)
            }
            1 -> {
                try {
                    val draftRepository = DraftServiceHolder.getService()
                    // This bare cast smart-casts target to String for the request. A non-String
                    // target throws inside the try, so the catch logs it instead of rethrowing.
                    target as String
                    val request = UpdateDraftsVisibleRequest(target, value)
                    draftRepository.updateDraftsVisible(request)
                } catch (e: Exception) {
                    Logger2.getLogWTF(e)
                }
            }
            else -> {
                target as BrinoNexCardViewModel
                val brinoNexItem = target.brinoNexItem
                val originalStatus = target.dynamicStatus.intValue
                // 在 1 和 2 之间切换，失败时回滚
                val newStatus = if (originalStatus == 1) {
                    2
                } else {
                    1
                }
                val isToOpen = newStatus == 1

                try {
                    // Set before the request so the card shows the new state at once. Both
                    // rollback paths below undo this write and the handler notification.
                    target.dynamicStatus.intValue = newStatus
                    target.shareHandler?.onStateChanged(newStatus, brinoNexItem.baseStory.storyId)
                    val toggleRequest = ToggleLivePhotoRequest(brinoNexItem.baseStory.storyId, isToOpen)

                    val response = StoryListApiHolder.getInstance().toggleAnimation(toggleRequest)
                    if (!response.isSuccess()) {
                        target.dynamicStatus.intValue = originalStatus
                        target.shareHandler?.onStateChanged(originalStatus, brinoNexItem.baseStory.storyId)
                        ToastUtils.shortToast(response.responseMsg())
                    }
                } catch (e: Exception) {
                    target.dynamicStatus.intValue = originalStatus
                    target.shareHandler?.onStateChanged(originalStatus, brinoNexItem.baseStory.storyId)
                    e.printStackTrace()
                    ToastUtils.shortToast(ErrorMessages.defaultMessage())
                } finally {
                    // Runs after success, failed response and exception alike, so the card does
                    // not stay marked as processing once this returns.
                    target.isOperationProcessing = false
                }
            }
        }
    }
}
