/*
 * Runs as a coroutine behind the auto-share banner. It flags that the delayed job has started and
 * reports a popup_show analytics event. It then waits a configured delay and, unless the caller
 * has set hasCancel by then, opens the share dialog for the story and dismisses the banner.
 */
package app.publish.widget

import androidx.compose.runtime.MutableState
import app.analytics2.AppLogEventBuilder
import app.config.UiConfigReader
import com.callelor.moment.common.bean.user.BaseStory
import kotlinx.coroutines.delay

suspend fun WeChatAutoShareBannerJob(
    projectId : String,
    creatorId : String,
    groupType : String,
    showShareDialog : ((BaseStory?) -> Unit)?,
    story: BaseStory?,
    onBannerDismiss: () -> Unit,
    hasDelayJobStart : MutableState<Boolean>,
    hasCancel : MutableState<Boolean>
) {
    // Set before any suspension, so observers of this state see the job as started while the delay
    // is still pending.
    hasDelayJobStart.value = true
    val event = AppLogEventBuilder.create("popup_show","popup_type","now_share_wechat")
    event.putString("project_id", projectId)
    event.putString("local_project_id", "")
    event.putString("enter_creator_id", creatorId)
    event.putString("group_type", groupType)
    event.reportAsync()
    // configured in seconds, 3 seconds when missing
    val delayMs = ((UiConfigReader.getUiConfig()?.get("auto_share_jump_delay") as? Number)?.toInt() ?: 3) * 1000L
    // A config value of 5 gives 5000 ms, and 2.5 is truncated to 2, giving 2000 ms.
    delay(delayMs)
    // hasCancel is read only once, after the delay, so cancelling later than this check has no
    // effect.
    if (!hasCancel.value){
        showShareDialog?.invoke(story)
        onBannerDismiss()
    }

}
