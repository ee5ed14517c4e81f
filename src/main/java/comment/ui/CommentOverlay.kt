package comment.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

// The comment overlay's flag and keyboard-hide request writes, called by zenrobex.OverlayStateAction.

fun setCommentOverlayFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun clearCommentOverlayFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun clearCommentOverlayFlagTwo(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun hideKeyboardCounter(state: MutableState<Int>): Int = state.value

fun setHideKeyboardCounter(state: MutableState<Int>, value: Int) {
    state.value = value
}

/** The comment panel's list is at its top (LazyListStateFunction selector 9): the panel's own check. */
fun isListAtTop(state: LazyListState): Boolean =
    com.callelor.moment.home.page.home.comment.ui.isListAtTop(state)

/** Default index callback of the comment overlay: ignored. */
fun noOpIndex(index: Int): Any = Unit

// The report dialog's target and visibility (ForwardingFunction0 selectors 14 and 15).
fun clearReportTarget(state: MutableState<Any?>): Any {
    state.value = null
    return Unit
}

fun hideReportDialog(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** A drag on the comment list asks the input to hide the keyboard: the hide request counter goes up. */
fun hideKeyboardOnDrag(dragged: androidx.compose.runtime.State<Boolean>, hideKeyboardCounter: MutableState<Int>): Any {
    if (dragged.value) setHideKeyboardCounter(hideKeyboardCounter, hideKeyboardCounter(hideKeyboardCounter) + 1)
    return Unit
}

/**
 * A comment report went out from the report dialog with [item] and [detail]: the view model posts it.
 * A reply names [parentCommentId] as its parent; a first-level comment names none.
 */
fun submitReport(
    viewModel: app.comment2.CommentViewModel,
    commentId: String,
    target: report.ReportRequest,
    parentCommentId: String?,
    commentLevel: String,
    reportedUserId: String?,
    item: com.callelor.moment.home.page.home.feed.dialog.ReportItem,
    detail: String,
): Any {
    viewModel.reportComment(
        commentId,
        item.reportType,
        detail,
        if (target.isFirstLevel) null else parentCommentId,
        commentLevel,
        reportedUserId,
        item.reportDesc
    )
    return Unit
}
