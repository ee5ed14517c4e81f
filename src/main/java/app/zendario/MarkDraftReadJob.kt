/*
 * Marks the current project's draft as read once generation has settled, meaning finished, failed
 * or waiting for the user. Only if the use case reports Success does it also tell the shared
 * progress view model to mark its draft read.
 */
package app.zendario

import zendario.state.TaskStatus
import draft.usecase.MarkDraftAsReadUseCase
import app.main.MainViewModels

class MarkDraftReadJob(val viewModel: ZendaRioViewModel) {
    suspend fun run() {
        val generateStatus = viewModel.uiStateFlow.value.generateStatus
        val shouldMarkRead = generateStatus == TaskStatus.STATUS_FINISH ||
            generateStatus == TaskStatus.STATUS_ERROR ||
            generateStatus == TaskStatus.STATUS_WAITING_FOR_USER
        if (shouldMarkRead) {
            val draftId = viewModel.projectIdFlow.value
            val result = viewModel.markDraftAsReadUseCase(draftId)
            if (result is MarkDraftAsReadUseCase.MarkDraftAsReadResult.Success) {
                MainViewModels.getProgressViewModel().markDraftRead()
            }
        }
    }
}
