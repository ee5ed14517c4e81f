/*
 * Loads one page of older chat history before a reference message and prepends it to the view
 * model's chat list. Messages whose response id is already in the view model's seen set are
 * dropped, and the session state records the new paging point, whether more history exists, and
 * that loading has finished.
 */
package app.zendario

import app.jalrarel.WsMessageExecutor
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

class HistoryLoader(
    private val viewModel: ZendaRioViewModel,
    private val referenceId: String,
) {
    suspend fun load() {
        // The search keyword is read from the flow at call time, so each page uses the current
        // keyword.
        when (val outcome = viewModel.fetchHistoryUseCase.execute(viewModel.keywordFlow.value, referenceId)) {
            is WsMessageExecutor.ExecuteOutcome.Success -> {
                val messages = outcome.messages
                val firstMsgId = messages.firstOrNull()?.msgId
                // Reaching the reference message again means there is no older history.
                if (firstMsgId == referenceId || firstMsgId == null) {
                    viewModel.sessionStateFlow.update { state ->
                        state.copy(hasMoreHistory = false, isLoadingHistory = false)
                    }
                    return
                }

                // Messages with an empty response id always pass, because only non-empty ids can
                // be tracked as seen.
                val newMessages = messages.filter { it.responseId.isEmpty() || it.responseId !in viewModel.seenResponseIds }
                newMessages.forEach { if (it.responseId.isNotEmpty()) viewModel.seenResponseIds.add(it.responseId) }
                val historyChatMessages = viewModel.convertToChatMessages(newMessages)
                if (historyChatMessages.isNotEmpty()) {
                    // Older history goes in front, so existing messages keep their order after it.
                    viewModel.chatMessagesFlow.update { currentMessages -> historyChatMessages + currentMessages }
                }
                // The first returned message's id becomes the reference for the next, older page.
                viewModel.sessionStateFlow.update { state ->
                    state.copy(lastResponseId = firstMsgId, hasMoreHistory = outcome.hasMore, isLoadingHistory = false)
                }
            }
            is WsMessageExecutor.ExecuteOutcome.Failure -> {
                // Only the loading flag is cleared, so hasMoreHistory keeps its value and a later
                // load can try again.
                viewModel.sessionStateFlow.update { it.copy(isLoadingHistory = false) }
                ToastUtils.shortToast(outcome.message)
            }
        }
    }
}
