/*
 * Runs one action on the card view model, chosen by mode. Mode 0 sets dynamicStatus to index, 1
 * waits 300 ms and then turns on the make-same loading flag, 2 deletes the story and shows a toast
 * with the result, and any other value waits 500 ms and then clears the local video save state.
 * index is read only in mode 0.
 */
package app.story.feed

import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.storylist.api.StoryListApiHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import errors.ErrorMessages
import ui.toast.ToastUtils

internal data class BrinoNexEffect(
    val feedViewModel: BrinoNexCardViewModel,
    val mode: Int,
    val index: Int
) {
    suspend fun execute() {
        when (mode) {
            0 -> {
                // The value is written only when it differs from index, so an equal index leaves
                // the state untouched.
                if (feedViewModel.dynamicStatus.intValue != index) {
                    feedViewModel.dynamicStatus.intValue = index
                }
            }
            1 -> {
                delay(300L)
                feedViewModel.uiState.update { state ->
                    state.copy(showMakeSameLoading = true)
                }
            }
            2 -> {
                val story = feedViewModel.item
                try {
                    val response = StoryListApiHolder.getInstance().deleteStory(story.baseStory.storyId)
                    if (response.isSuccess) {
                        ToastUtils.shortToast(LocaleStrings.getString(CommonStrings.common_deleted))
                        // The deletion notice is sent only after a successful response, and only
                        // if shareHandler is not null.
                        feedViewModel.shareHandler?.notifyDeleted(story.baseStory.storyId)
                    } else {
                        ToastUtils.shortToast(response.responseMsg())
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any other thrown exception ends in the default message rather than propagating.
                    ToastUtils.shortToast(ErrorMessages.defaultMessage())
                }
            }
            else -> {
                delay(500L)
                feedViewModel.clearLocalVideoSaveState()
            }
        }
    }
}
