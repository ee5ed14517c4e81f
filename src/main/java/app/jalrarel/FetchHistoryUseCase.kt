/*
 * Pulls one page of history messages for a project from the cloud service and maps every result to
 * a WsMessageExecutor.ExecuteOutcome instead of throwing. A blank project ID fails before any
 * network call. A successful response yields the message list, empty when null, plus the hasMore
 * flag.
 */
package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import app.locale.LocaleStrings
import logging.Logger2
import errors.ErrorMessages

/**
 * 获取历史消息 UseCase
 */
class FetchHistoryUseCase (
    private val projectId: String,
    private val historyCursor: String,
    private val pageSize: Int,
) {

    /**
     * 从云端拉取历史消息
     *
     * @return ExecuteOutcome
     */
    suspend fun fetch(): WsMessageExecutor.ExecuteOutcome {
        if (projectId.isBlank()) {
            return WsMessageExecutor.ExecuteOutcome.Failure(LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast))
        }

        return try {
            val response = ZendaRioServiceHolder.getService().fetchMessages(projectId, historyCursor, pageSize)
            if (response.isSuccess()) {
                val data = response.data
                // A success status with no data body is still reported as a Failure, so Success
                // here is built only when data exists.
                if (data == null) {
                    WsMessageExecutor.ExecuteOutcome.Failure(LocaleStrings.getString(HomeStringIds.home_history_messages_empty))
                } else {
                    WsMessageExecutor.ExecuteOutcome.Success(
                        data.messages.orEmpty(),
                        data.hasMore
                    )
                }
            } else {
                // A response without a code gets errorCode -1, and the server message falls back
                // to the localized fetch-failed text.
                WsMessageExecutor.ExecuteOutcome.Failure(
                    message = response.responseMsg(LocaleStrings.getString(HomeStringIds.home_history_messages_fetch_failed)),
                    errorCode = response.code ?: -1
                )
            }
        } catch (e: Exception) {
            // Any exception from the call or mapping is logged and becomes a Failure with the
            // generic message, keeping the throwable.
            Logger2.getLogWTF(e)
            WsMessageExecutor.ExecuteOutcome.Failure(ErrorMessages.defaultMessage(), throwable = e)
        }
    }
}
