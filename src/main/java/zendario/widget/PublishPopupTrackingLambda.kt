/*
 * Sends a popup-show analytics event chosen by the ShareStep held in the given Compose state. The
 * VISIBILITY and SHARE_JUMP steps each build an event with their own popup_type and parameters,
 * and every other step does nothing.
 */
package zendario.widget

import androidx.compose.runtime.MutableState
import app.analytics2.AppLogEventBuilder
import tracking.EventHelpers

// Reports the popup exposure for the step currently shown by the publish settings dialog.
fun PublishPopupTrackingLambda(
    projectId: String,
    localProjectId: String,
    enterCreatorId: String,
    groupType: String,
    showPopup: MutableState<ShareStep>,
) {
    // The state's value is read once per call, so the caller decides when the exposure is logged.
    when (showPopup.value) {
        ShareStep.VISIBILITY -> {
            // The visibility event carries only the two project ids, passed to
            // EventHelpers.putParams as alternating key and value arguments.
            EventHelpers.putParams(
                AppLogEventBuilder.create(
                    "popup_show",
                    "popup_type",
                    "story_visibility_settings"
                ),
                "project_id", projectId,
                "local_project_id", localProjectId
            )
        }

        ShareStep.SHARE_JUMP -> {
            val eventBuilder = AppLogEventBuilder.create(
                "popup_show",
                "popup_type",
                "pub_wechat_share"
            )
            eventBuilder.putString("project_id", projectId)
            eventBuilder.putString("local_project_id", localProjectId)
            eventBuilder.putString("enter_creator_id", enterCreatorId)
            eventBuilder.putString("group_type", groupType)
            // report is called only after all four string params are put, so the sent event
            // includes them.
            eventBuilder.report()
        }

        else -> {}
    }
}
