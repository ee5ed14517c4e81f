/*
 * Sends one revert request for a draft through the repository's service and maps the reply to
 * RevertOutcome. A blank project id fails locally before any request is made. A non-success reply
 * keeps the server's code, or -1 when it has none.
 */
package app.jalrarel

import com.callelor.moment.common.bean.zendario.DraftRevertRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import errors.ErrorMessages
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

/**
 * 撤销草稿 Action：仅执行接口并返回 [DraftRepository.RevertOutcome]。
 */
internal class RevertDraftAction(
    private val draftItem: DraftItem,
    private val repository: DraftRepository,
) {
    suspend fun execute(): DraftRepository.RevertOutcome {
        // -1 marks every failure produced locally, here and in the generic exception path below.
        if (draftItem.projectId.isBlank()) {
            return DraftRepository.RevertOutcome.Failed(
                -1,
                LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty),
            )
        }
        return try {
            val api = repository.api
            // The request carries the draft item's project id, status and initial data exactly as
            // they are stored in the item.
            val response = api.revertDraft(
                DraftRevertRequest(
                    draftItem.projectId,
                    draftItem.draftStatus,
                    draftItem.initialData,
                ),
            )
            if (response.isSuccess()) {
                DraftRepository.RevertOutcome.Success(response)
            } else {
                DraftRepository.RevertOutcome.Failed(
                    response.code ?: -1,
                    response.responseMsg(),
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine propagates instead of becoming a
            // Failed result.
            throw e
        } catch (e: Exception) {
            // Other exceptions are logged and reported as -1 with the default message, so execute never
            // throws them.
            Logger2.getLogWTF(e)
            DraftRepository.RevertOutcome.Failed(-1, ErrorMessages.defaultMessage())
        }
    }
}
