package app.publish

import androidx.compose.runtime.MutableState
import app.analytics2.AppLogEventBuilder
import app.picker.ShareViewModel
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.delay
import weiboshare.WeiboShareAction

/**
 * 初始化发布分享面板并上报 share_panel_show，5 秒后若 dialogState 仍为 false 则置为 true。
 */
suspend fun showStoryShareDialog(
    shareDialog: ShareViewModel,
    shareActions: List<WeiboShareAction>,
    story: BaseStory?,
    dialogState: MutableState<Boolean>,
    dataLoadedState: MutableState<Boolean>
) {
    // dialogState is set to true on completion even when hasShared is false.
    shareDialog.initialize(
        shareActions = shareActions,
        onShareComplete = { hasShared ->
            setDialogVisible(dialogState, true)
        },
        storyId = story?.storyId ?: "",
        storyUserId = story?.creator?.userId ?: "",
        shareType = "group",
        shareScene = "publish_complete",
        groupType = story?.projectType?.toString() ?: ""
    )
    setReadyState(dataLoadedState, true)
    AppLogEventBuilder.create("share_panel_show")
        .putString("group_id", story?.storyId ?: "")
        .putString("author_id", story?.creator?.userId ?: "")
        .putString("share_type", "group")
        .putString("share_source", "publish_complete")
        .reportAsync()
    // If this coroutine is cancelled during the 5000 ms wait, the fallback below never runs.
    delay(5000)
    // This forces true 5 seconds after the panel shows, even if no share ever completes.
    if (isDialogVisible(dialogState) == false) {
        setDialogVisible(dialogState, true)
    }
}
