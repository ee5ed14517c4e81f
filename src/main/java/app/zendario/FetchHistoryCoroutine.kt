/*
 * Loads the project's message history and feeds it through the view model's handlers, then records
 * the paging cursor. On success, the whole list goes to the HTTP picture handler and each message
 * goes to the history handler. Pending single-image actions are then restored, and queued
 * WebSocket messages are processed before the session state is written. Every outcome ends by
 * processing the queued WebSocket messages.
 */
package app.zendario

import zendario.state.RequestState
import app.jalrarel.WsMessageExecutor
import com.callelor.moment.common.bean.base.isStoryBannedError
import com.callelor.moment.common.bean.wss.base.WSResponse
import kotlinx.coroutines.flow.update
import ui.toast.ToastUtils

/**
 * 获取历史记录
 */
suspend fun fetchHistoryCoroutine(viewModel: ZendaRioViewModel) {
    val fetchHistoryUseCase = viewModel.fetchHistoryUseCase
    val projectId = viewModel.projectId.value
    when (val result = fetchHistoryUseCase.execute(projectId)) {
        is WsMessageExecutor.ExecuteOutcome.Success -> {
            viewModel.requestState.update {
                it.copy(
                    fetchHistoryState = RequestState.Succeed,
                )
            }
            val messages: List<WSResponse<*>> = result.messages
            viewModel.handleHttpAiPictureMessage(messages)
            messages.forEach { viewModel.handleHistoryWebSocketMessage(it) }
            viewModel.restorePendingSingleImageActionsFromHistory(messages)
            viewModel.processPendingWsMessages()
            // The first message's msgId becomes sessionMsgId, so an empty list stores null;
            // didFetchInitialHistory is set only on this path.
            viewModel.sessionState.update {
                it.copy(
                    sessionMsgId = messages.firstOrNull()?.msgId,
                    hasMoreHistory = result.hasMore,
                    didFetchInitialHistory = true
                )
            }
        }
        is WsMessageExecutor.ExecuteOutcome.Failure -> {
            val errorMessage = result.message

            // A banned story leaves fetchHistoryState unchanged and drops the pending request; any
            // other error sets the state to Pending and keeps the request.
            if (result.errorCode.isStoryBannedError()) {
                // 话题已被封禁，显示错误提示
                ToastUtils.shortToast(errorMessage)
                viewModel.clearPendingRequest()
                viewModel.processPendingWsMessages()
            } else {
                // 其他错误
                viewModel.requestState.update {
                    it.copy(
                        fetchHistoryState = RequestState.Pending,
                    )
                }
                ToastUtils.shortToast(errorMessage)
                viewModel.processPendingWsMessages()
            }
        }
    }
}
