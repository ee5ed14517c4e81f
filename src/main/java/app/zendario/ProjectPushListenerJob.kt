/*
 * Clears pending notifications that belong to the current project: completion pop-ups with a
 * matching project id, and top banners whose PushMessage is a generation result or a single-image
 * redraw finish for that project. run takes the id from projectIdFlow and does nothing when the id
 * is blank. The companion functions express the same two tests as static predicates, but run
 * writes them out as its own lambdas instead of calling them.
 */
package app.zendario

import app.push.banner.TopBannerDialogManager
import com.callelor.moment.common.bean.push.PushMessage
import com.callelor.moment.common.bean.push.isGenerateResult
import draft.completion.DraftCompletionDialogManager

class ProjectPushListenerJob(val viewModel: ZendaRioViewModel) {
    companion object {
        /** A completion pop-up of project [projectId] (DispatchFunction). */
        @JvmStatic
        fun matchesProjectId(projectId: String, dialogState: draft.completion.DraftCompletionDialogState): Boolean =
            dialogState.draftCompletionPopUp.projectId == projectId

        /** A result banner (generation or single-image redraw finished) of project [projectId] (DispatchFunction). */
        @JvmStatic
        fun matchesPushProject(projectId: String, dialogState: app.push.banner.TopBannerDialogState): Boolean {
            val data = (dialogState.originalData as? PushMessage)?.pushMessageData ?: return false
            return (data.isGenerateResult() || data.label == "single_image_redraw_finish") && data.projectId == projectId
        }
    }

    // Drops pending completion pop-ups and result banners that belong to the current project.
    suspend fun run() {
        // A blank id would match dialogs whose project id is also blank, so it becomes null and
        // the whole clean-up is skipped.
        val projectId = viewModel.projectIdFlow.value.takeIf { it.isNotBlank() }
        if (projectId != null) {
            DraftCompletionDialogManager.dismissIf { dialogState ->
                dialogState.draftCompletionPopUp.projectId == projectId
            }
            TopBannerDialogManager.dismissIf { dialogState ->
                val data = (dialogState.originalData as? PushMessage)?.pushMessageData
                if (data == null) {
                    false
                } else if (!(data.isGenerateResult() || data.label == "single_image_redraw_finish")) {
                    false
                } else {
                    data.projectId == projectId
                }
            }
        }
    }
}
