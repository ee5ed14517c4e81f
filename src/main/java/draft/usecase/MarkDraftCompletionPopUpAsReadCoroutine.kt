/*
 * Tells the server that a draft's completion pop-up was read, sending a
 * DraftCompletionPopUpReadRequest through the use case's repository and reporting the outcome as a
 * result value instead of an exception. Unlike the other draft calls, success keeps no response
 * body, because the result type has no field for it.
 */
package draft.usecase

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.DraftCompletionPopUpReadRequest
import com.callelor.moment.home.HomeStringIds
import errors.ErrorMessages
import logging.Logger2

class MarkDraftCompletionPopUpAsReadCoroutine(
    private val draftId: String,
    private val useCase: MarkDraftCompletionPopUpAsReadUseCase
) {
    suspend operator fun invoke(): MarkDraftCompletionPopUpAsReadUseCase.MarkDraftCompletionPopUpAsReadResult {
        // 检查 draftId 是否为空，如果为空则直接返回错误，不调用接口
        if (draftId.isBlank()) {
            // Whitespace-only ids count as blank here too, giving code -1 with the localized
            // empty-id text.
            val errorMsg = LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast)
            return MarkDraftCompletionPopUpAsReadUseCase.MarkDraftCompletionPopUpAsReadResult.Failed(-1, errorMsg)
        }
        
        return try {
            val request = DraftCompletionPopUpReadRequest(projectId = draftId)
            val response = useCase.repository.markCompletionPopUpRead(request)
            if (response.isSuccess) {
                MarkDraftCompletionPopUpAsReadUseCase.MarkDraftCompletionPopUpAsReadResult.MarkDraftCompletionPopUpAsReadSuccess()
            } else {
                MarkDraftCompletionPopUpAsReadUseCase.MarkDraftCompletionPopUpAsReadResult.Failed(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            // Any Exception thrown inside the try lands here, including one from building the
            // request; only its message is logged.
            Logger2.logE("标记草稿完成弹窗已读失败: ${e.message}", "MarkDraftCompletionPopUpAsReadUseCase")
            // 使用默认错误文本
            val errorMessage = ErrorMessages.getDefaultErrorMessage()
            MarkDraftCompletionPopUpAsReadUseCase.MarkDraftCompletionPopUpAsReadResult.Failed(-1, errorMessage)
        }
    }
}
