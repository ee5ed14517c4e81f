package app.feed.dialog

import androidx.lifecycle.viewModelScope
import com.callelor.moment.home.page.home.feed.dialog.ReportItem
import com.callelor.moment.home.page.home.feed.dialog.ReportUiState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import usecase.GetReportUserUseCase

// What the report sheet asks of ReportViewModel: opening for a story, user, comment or prompt,
// picking reasons, the email form, and submitting.

val ReportViewModel.uiState: StateFlow<ReportUiState>
    get() = uiStateFlow

/**
 * Opens the sheet for [entryType] and loads its reasons. After a successful submit the sheet
 * closes through [onDismiss] and [onReportFinished] runs; a comment reason goes to
 * [onReportSuccess] with the email (or the description when none is needed).
 */
fun ReportViewModel.load(
    entryType: ContentKind,
    params: ReportParams,
    storyId: String?,
    userId: String?,
    commentId: String?,
    onReportSuccess: ((ReportItem, String) -> Unit)?,
    onReportFinished: (() -> Unit)?,
    onDismiss: () -> Unit
) {
    reportContext = ReportAnalyticsContext(
        authorId = if (entryType == ContentKind.COMMENT) params.commentAuthorId else params.storyAuthorId,
        currentPage = params.currentPage,
        reqId = params.pageSource,
        groupId = storyId,
        commentId = commentId
    )
    targetType = TargetType.valueOf(entryType.name)
    this.storyId = storyId
    this.onDismiss = {
        onReportFinished?.invoke()
        onDismiss()
    }
    _uiState.value = ReportUiState(reportMode = entryType, panelStep = entryType, isLoading = true)
    when (entryType) {
        ContentKind.STORY -> step = ReportStep.STORY_AND_USER
        ContentKind.USER -> {
            step = ReportStep.USER_ONLY
            this.commentId = userId
        }
        ContentKind.COMMENT -> {
            step = ReportStep.COMMENT
            this.commentId = commentId
            onSubmit = { item, email -> onReportSuccess?.invoke(item, email ?: _uiState.value.reportDescription) }
        }
        ContentKind.AUTHOR_INPUT -> {
            step = ReportStep.SINGLE_SUBMIT
            onFeedbackSubmitted = onReportFinished
            this.onDismiss = onDismiss
        }
    }
    viewModelScope.launch {
        when (entryType) {
            ContentKind.STORY -> loadBothTypeReportItems()
            ContentKind.USER -> loadSingleTypeReportItems(GetReportUserUseCase(), "user")
            ContentKind.COMMENT, ContentKind.AUTHOR_INPUT -> loadCommentReportItems()
        }
        _uiState.update { it.copy(isLoading = false) }
    }
    panelShown = false
    trackPanelShow()
}

fun ReportViewModel.reset() {
    _uiState.value = ReportUiState()
    panelShown = false
}

/** Picks [item] in the list it belongs to. */
fun ReportViewModel.selectItem(item: ReportItem) {
    val state = _uiState.value
    when {
        state.reportMode == ContentKind.COMMENT || state.reportMode == ContentKind.AUTHOR_INPUT ->
            selectCommentReportItem(item)
        else -> ReportItemSelector(this, item, if (item in state.storyReportItems) 0 else 1).invoke()
    }
}

/** A reason that needs an email opens the email form. */
fun ReportViewModel.selectStoryReport(item: ReportItem) {
    _uiState.update {
        it.copy(
            storySelectedItem = item,
            showCopyrightForm = item.requiresEmail,
            reportEmail = if (item.requiresEmail) it.reportEmail else ""
        )
    }
}

fun ReportViewModel.selectUserReport(item: ReportItem) {
    _uiState.update { it.copy(userSelectedItem = item) }
}

fun ReportViewModel.updateEmail(email: String) {
    _uiState.update { it.copy(reportEmail = email) }
}

fun ReportViewModel.closeInputPanel() {
    _uiState.update { it.copy(showDescriptionInput = false, showCopyrightForm = false) }
}

/** Sends the picked reasons once; a second tap while sending does nothing. */
fun ReportViewModel.submit() {
    val state = _uiState.value
    if (state.isSubmitting) return
    _uiState.update { it.copy(isSubmitting = true) }
    val item = when (step) {
        ReportStep.COMMENT, ReportStep.SINGLE_SUBMIT -> state.commentSelectedItem
        else -> state.storySelectedItem ?: state.userSelectedItem
    }
    viewModelScope.launch {
        submitReport(item, state.storySelectedItem, state.userSelectedItem, state.reportDescription, state.reportEmail)
    }
}

fun ReportViewModel.finishSubmitting() {
    _uiState.update { it.copy(isSubmitting = false) }
}

fun ReportViewModel.showStory() {
    step = ReportStep.STORY_AND_USER
    targetType = TargetType.STORY
    _uiState.update { it.copy(reportMode = ContentKind.STORY) }
}

fun ReportViewModel.showUser() {
    step = ReportStep.USER_ONLY
    targetType = TargetType.USER
    _uiState.update { it.copy(reportMode = ContentKind.USER) }
}

fun ReportViewModel.showComment() {
    step = ReportStep.COMMENT
    targetType = TargetType.COMMENT
    _uiState.update { it.copy(reportMode = ContentKind.COMMENT) }
    viewModelScope.launch { loadCommentReportItems() }
}

fun ReportViewModel.showAuthorInput(authorId: String, onSuccess: (() -> Unit)?, onDismiss: () -> Unit) {
    step = ReportStep.SINGLE_SUBMIT
    targetType = TargetType.AUTHOR_INPUT
    onFeedbackSubmitted = onSuccess
    initialForAuthorInfo(authorId, onSuccess, onDismiss)
    _uiState.update { it.copy(reportMode = ContentKind.AUTHOR_INPUT) }
    viewModelScope.launch { loadCommentReportItems() }
}
