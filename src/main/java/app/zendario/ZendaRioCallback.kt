/*
 * Feeds the results of one ErrorReporter into one of two view models, chosen by mode. For a
 * project id request, a non-blank id is stored, the request is marked as succeeded, a refresh is
 * launched and open dialogs are closed. A failure or a blank id goes to resetUiState. For the
 * report config, the parsed comment report items replace the list and loading ends; the defaults
 * are used when parsing yields nothing or the request fails.
 */
package app.zendario

import zendario.state.RequestState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.ErrorReporter
import com.callelor.moment.common.bean.config.CommonConfigData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import errors.ErrorMessages
import app.feed.dialog.ReportViewModel
import ui.toast.shortToast

// Mode 0 handles the project id request of ZendaRioViewModel, any other mode the comment report config of ReportViewModel.
class ZendaRioCallback(val owner: ViewModel, val mode: Int) : ErrorReporter<Any> {
    override fun onFailed(errMsg: String) {
        when (mode) {
            0 -> {
                AppLogger.log("ZendaRioViewModel", "requestProjectId onFailed: $errMsg")
                resetUiState()
            }
            else -> {
                // The cast throws if owner is not a ReportViewModel, so the mode must match the
                // type of owner.
                val viewModel = owner as ReportViewModel
                viewModel._uiState.update { state ->
                    state.copy(commentReportItems = ReportViewModel.DEFAULT_COMMENT_REPORT_ITEMS, isLoading = false)
                }
            }
        }
    }

    override fun onSuccess(value: Any) {
        when (mode) {
            0 -> {
                // Mode 0 expects the value to be a String project id; any other type throws here.
                val projectId = value as String
                val viewModel = owner as ZendaRioViewModel
                AppLogger.log("ZendaRioViewModel", "requestProjectId onSuccess: $projectId")
                if (projectId.isNotBlank()) {
                    viewModel.setProjectId(projectId)
                    viewModel.requestStateFlow.update { state ->
                        state.copy(genProjectIdState = RequestState.Succeed)
                    }
                    viewModel.viewModelScope.launch { viewModel.refreshAfterProjectId() }
                    if (viewModel.uiStateFlow.value.showSavingDialog) {
                        viewModel.dismissSavingDialog()
                    }
                    if (viewModel.uiStateFlow.value.showFeedBackDialog) {
                        viewModel.dismissFeedBackDialog()
                    }
                } else {
                    // A blank id is handled in the same way as a failed request.
                    resetUiState()
                }
            }
            else -> {
                val dataV2 = value as CommonConfigData
                val viewModel = owner as ReportViewModel
                val parsed = viewModel.loadCommentReportItemsFromConfig(dataV2)
                // An empty parse falls back to the same defaults that a failed request uses.
                val parsedList = if (parsed.isNotEmpty()) {
                    parsed
                } else {
                    ReportViewModel.DEFAULT_COMMENT_REPORT_ITEMS
                }
                viewModel._uiState.update { state ->
                    state.copy(commentReportItems = parsedList, isLoading = false)
                }
            }
        }
    }

    fun resetUiState() {
        val viewModel = owner as ZendaRioViewModel
        // Going back to Pending lets a later ReportUploadSuccessJob request a project id again,
        // because that job checks this state.
        viewModel.requestStateFlow.update { state ->
            state.copy(genProjectIdState = RequestState.Pending)
        }
        // The error toast appears only if a saving or feedback dialog was open; both flags are
        // cleared afterwards either way.
        if (viewModel.uiStateFlow.value.showSavingDialog || viewModel.uiStateFlow.value.showFeedBackDialog) {
            shortToast(ErrorMessages.defaultErrorMessage())
        }
        viewModel.uiStateFlow.update { state ->
            state.copy(showSavingDialog = false, showFeedBackDialog = false)
        }
    }
}
