/*
 * Extension on ReportViewModel that picks one of four submission paths from step. The
 * story-and-user and user-only paths call reportStory and reportUser, the comment path passes the
 * chosen item to the onSubmit callback, and the single-submit path sends the item as
 * userInputReportType. A successful network report shows a toast, notifies homeFeed and brinoNex,
 * logs each reported item and dismisses. Server rejections show the response message and leave the
 * dialog open.
 */
package app.feed.dialog

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.StoryReportRequest
import com.callelor.moment.common.bean.user.UserReportRequest
import com.callelor.moment.home.R
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import com.callelor.moment.home.page.storylist.api.StoryListApiHolder
import errors.ErrorMessages
import app.flow.QuateVikSource as AppEventFlow
import app.flow.EventMessages.StoryReportEvent
import app.locale.LocaleStrings
import app.main.MainViewModels
import app.feed.dialog.TargetType as ReportTarget
import ui.toast.ToastUtils
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends the report for the current [step]; the dialog is closed on success
 * and [finishSubmitting] always runs at the end.
 */
suspend fun ReportViewModel.submitReport(
    item: ReportItem?,
    storyItem: ReportItem? = null,
    userItem: ReportItem? = null,
    reasonText: String = "",
    email: String = ""
) {
    // A null storyId is sent as an empty id, but the success notifications below use storyId
    // itself and are skipped when it is null.
    val finalStoryId = storyId ?: ""
    try {
        when (step) {
            ReportStep.STORY_AND_USER -> {
                // One request carries both choices: reportType comes from the story item and
                // reportUserType from the user item, and either may be null. Only the story item's
                // requiresEmail decides whether email is attached.
                val response = StoryListApiHolder.getInstance().reportStory(
                    StoryReportRequest(
                        storyId = finalStoryId,
                        reportType = storyItem?.reportType,
                        reportUserType = userItem?.reportType,
                        content = reasonText,
                        email = if (storyItem?.requiresEmail == true) email else null
                    )
                )
                if (response.isSuccess()) {
                    ToastUtils.shortToast(LocaleStrings.getString(R.string.home_report_success))
                    // The feed view models and the event source are notified only when a story id
                    // exists.
                    storyId?.let {
                        MainViewModels.homeFeed.onStoryReported(it)
                        MainViewModels.brinoNex.onStoryReported(it)
                        AppEventFlow.tryEmit(StoryReportEvent(it))
                    }
                    // Each selected item is logged under its own target, so choosing both gives
                    // two log calls.
                    if (storyItem != null) {
                        logReportSuccess(ReportTarget.STORY, storyItem)
                    }
                    if (userItem != null) {
                        logReportSuccess(ReportTarget.USER, userItem)
                    }
                    onDismiss()
                } else {
                    ToastUtils.shortToast(response.responseMsg())
                }
            }

            ReportStep.USER_ONLY -> {
                // The reported user id is taken from commentId, and email is attached only if the
                // user item requires it.
                val response = StoryListApiHolder.getInstance().reportUser(
                    UserReportRequest(
                        userId = commentId ?: "",
                        reportType = userItem?.reportType,
                        content = reasonText,
                        email = if (userItem?.requiresEmail == true) email else null
                    )
                )
                if (response.isSuccess()) {
                    ToastUtils.shortToast(LocaleStrings.getString(R.string.home_report_success))
                    commentId?.let {
                        MainViewModels.homeFeed.onUserReported(it)
                        MainViewModels.brinoNex.onUserReported(it)
                    }
                    logReportSuccess(ReportTarget.USER, userItem)
                    onDismiss()
                } else {
                    ToastUtils.shortToast(response.responseMsg())
                }
            }

            // This path makes no network call here. If item is null, nothing happens and the
            // dialog stays open.
            ReportStep.COMMENT -> {
                item?.let {
                    // When email is required, both email and reason must be non-blank.
                    if (it.requiresEmail && (email.isBlank() || reasonText.isBlank())) {
                        ToastUtils.shortToast(LocaleStrings.getString(R.string.home_report_fill_email_reason))
                        // Returning inside try still runs the finally block, so the submitting
                        // state is cleared while the dialog stays open.
                        return
                    }
                    onSubmit?.invoke(it, if (it.requiresEmail) email else null)
                    onDismiss()
                }
            }

            ReportStep.SINGLE_SUBMIT -> {
                // A missing item shows the generic error toast instead of sending an empty report.
                item ?: run {
                    ToastUtils.shortToast(ErrorMessages.unknownError())
                    return
                }
                if (item.requiresEmail && (email.isBlank() || reasonText.isBlank())) {
                    ToastUtils.shortToast(LocaleStrings.getString(R.string.home_report_fill_email_reason))
                    return
                }
                // The preset type fields are null, and the chosen item travels as
                // userInputReportType instead.
                val response = StoryListApiHolder.getInstance().reportStory(
                    StoryReportRequest(
                        storyId = finalStoryId,
                        reportType = null,
                        reportUserType = null,
                        userInputReportType = item.reportType,
                        content = reasonText,
                        email = if (item.requiresEmail) email else null
                    )
                )
                if (response.isSuccess()) {
                    // This path uses the feedback-success text rather than the report-success
                    // text.
                    ToastUtils.shortToast(LocaleStrings.getString(R.string.home_report_feedback_success))
                    storyId?.let {
                        MainViewModels.homeFeed.onStoryReported(it)
                        MainViewModels.brinoNex.onStoryReported(it)
                        AppEventFlow.tryEmit(StoryReportEvent(it))
                    }
                    logReportSuccess(ReportTarget.AUTHOR_INPUT, item)
                    // Only this path calls onFeedbackSubmitted, and it runs before dismissal.
                    onFeedbackSubmitted?.invoke()
                    onDismiss()
                } else {
                    ToastUtils.shortToast(response.responseMsg())
                }
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels instead of being reported as an
        // error.
        throw e
    } catch (e: Exception) {
        // Any other failure, including network errors, shows a generic toast and keeps the dialog
        // open.
        e.printStackTrace()
        ToastUtils.shortToast(ErrorMessages.unknownError())
    } finally {
        finishSubmitting()
    }
}
