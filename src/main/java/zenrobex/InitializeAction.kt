/*
 * Prepares a question session by fetching a project id and storing it on the view model and its
 * question state. It then queues a start request for the sheet and registers the view model's
 * socket listener for that project. The request is not sent here; it stays in pendingStartRequest,
 * and when the socket is down a log line notes that it waits for onConnected.
 */
package zenrobex

import com.callelor.moment.common.bean.wss.zenrobex.QuestionSessionStartRequest
import com.callelor.moment.common.wss.WebSocketProxy
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import logging.AppLogger
import kotlin.coroutines.cancellation.CancellationException

internal class InitializeAction(private val viewModel: ZenroBexViewModel, private val param: ZenroBexInitParam) {
    suspend operator fun invoke() {
        try {
            viewModel.projectId = viewModel.requestProjectId()
            viewModel.questionState.projectId = viewModel.projectId
            AppLogger.info("ZenroBexViewModel", "initialize: projectId=${viewModel.projectId}")
            viewModel.pendingStartRequest =
                QuestionSessionStartRequest(
                    projectId = viewModel.projectId,
                    questionSheetId = param.questionSheetId
                )
            // Cleared so that the disconnect listener treats the queued start as still unanswered.
            viewModel.firstResponseReceived = false
            WebSocketProxy.registerListener(
                projectId = viewModel.projectId,
                listener = viewModel.socketListener
            )
            if (!WebSocketProxy.isConnected()) {
                AppLogger.info("ZenroBexViewModel", "initialize: websocket not connected, wait for onConnected to send start request")
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation does not turn into the ERROR state below.
            throw e
        } catch (e: Exception) {
            // Any other failure, including requestProjectId, ends in ERROR instead of propagating.
            AppLogger.error("ZenroBexViewModel", "initialize failed: ${e.message}")
            viewModel._connectionStateFlow.value = SubmitState.ERROR
        }
    }
}
