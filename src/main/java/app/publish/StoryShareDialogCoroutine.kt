/*
 * Sets up the share panel with the story's ids, marks the data as loaded and reports
 * share_panel_show. After a five-second delay it sets dialogState to true unless the dismiss
 * callback already did.
 */
package app.publish

import androidx.compose.runtime.MutableState
import app.analytics2.AppLogEventBuilder
import app.picker.ShareViewModel
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.delay
import app.tabs2.TabItem

/**
 * 初始化发布分享面板并上报 share_panel_show，5 秒后若 dialogState 仍为 false 则置为 true。
 */
suspend fun showStoryShareDialog(
    shareDialog: ShareViewModel,
    shareActions: List<TabItem>,
    story: BaseStory?,
    dialogState: MutableState<Boolean>,
    dataLoadedState: MutableState<Boolean>
) {
    // dialogState is set to true when the panel is dismissed.
    shareDialog.initialize(
        shareItemList = shareActions,
        onDismiss = {
            setDialogVisible(dialogState, true)
        },
        groupId = story?.storyId ?: "",
        authorId = story?.creator?.userId ?: "",
        shareType = "group",
        shareSource = "publish_complete",
        groupType = story?.projectType?.toString() ?: ""
    )
    // dataLoadedState turns true before the report and the delay, so the caller can show the
    // loaded panel at once.
    setReadyState(dataLoadedState, true)
    // Null story fields are sent as empty strings, matching what initialize receives.
    AppLogEventBuilder.create("share_panel_show")
        .putString("group_id", story?.storyId ?: "")
        .putString("author_id", story?.creator?.userId ?: "")
        .putString("share_type", "group")
        .putString("share_source", "publish_complete")
        .reportAsync()
    // If the calling coroutine is cancelled within these 5000 ms, the fallback below never runs.
    delay(5000)
    // The dismiss callback and this fallback set the same flag, so it ends true whichever comes
    // first.
    if (isDialogVisible(dialogState) == false) {
        setDialogVisible(dialogState, true)
    }
}
