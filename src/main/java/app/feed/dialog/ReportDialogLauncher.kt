/*
 * Configures a shared ReportViewModel and opens the report panel that matches the target type. It
 * runs as a Compose effect: the analytics context and target type are set on the view model, then
 * one branch writes ids and callbacks into view-model fields. That branch calls a show method,
 * loads report items and tracks the panel again, in that order.
 */
package app.feed.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.callelor.moment.home.page.home.feed.dialog.ReportItem

@Composable
fun ReportDialogLauncher(
    targetType: TargetType,
    contentId: String?,
    commentId: String?,
    userId: String?,
    onDismiss: () -> Unit,
    onSuccess: (() -> Unit)? = null,
    onSubmit: ((item: ReportItem, email: String?) -> Unit)? = null,
    viewModel: ReportViewModel,
    analyticsContext: ReportAnalyticsContext,
) {
    // Keyed only on targetType and contentId, so a change to commentId, userId, the callbacks or
    // analyticsContext alone does not rerun this block.
    LaunchedEffect(targetType, contentId) {
        viewModel.reportContext = analyticsContext
        viewModel.targetType = targetType
        // Cleared on every run before the first trackPanelShow call.
        viewModel.panelShown = false
        viewModel.trackPanelShow()

        when (targetType) {
            TargetType.AUTHOR_INPUT -> {
                // Here contentId is passed as the author id; a null or blank value shows nothing.
                if (!contentId.isNullOrBlank()) {
                    viewModel.showAuthorInput(
                        authorId = contentId,
                        onSuccess = onSuccess,
                        onDismiss = onDismiss,
                    )
                }
            }
            TargetType.STORY -> {
                if (!contentId.isNullOrBlank()) {
                    viewModel.storyId = contentId
                    // The STORY branch stores userId in the view model's commentId field.
                    viewModel.commentId = userId
                    viewModel.onDismiss = onDismiss
                    viewModel.showStory()
                    viewModel.loadReportItems()
                    viewModel.trackPanelShow()
                }
            }
            TargetType.COMMENT -> {
                // Both a non-blank commentId and an onSubmit callback are required, yet commentId
                // itself is never handed to the view model.
                if (!commentId.isNullOrBlank() && onSubmit != null) {
                    viewModel.storyId = null
                    viewModel.commentId = null
                    viewModel.onDismiss = onDismiss
                    viewModel.onSubmit = onSubmit
                    viewModel.showComment()
                    viewModel.loadReportItems()
                    viewModel.trackPanelShow()
                }
            }
            TargetType.USER -> {
                if (!userId.isNullOrBlank()) {
                    // The user id goes into commentId, and storyId is cleared.
                    viewModel.commentId = userId
                    viewModel.storyId = null
                    viewModel.onDismiss = onDismiss
                    viewModel.showUser()
                    viewModel.loadReportItems()
                    viewModel.trackPanelShow()
                }
            }
        }
    }
}
