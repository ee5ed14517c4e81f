/*
 * Marks one draft as read by wrapping its id in a MarkDraftAsReadRequest and sending it through
 * the use case's repository, returning a MarkDraftAsReadResult rather than throwing. The steps run
 * in the same order as the draft fetch: the blank id is checked first, then the call is made, then
 * the response is mapped to success or failure.
 */
package draft.usecase

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.user.MarkDraftAsReadRequest
import com.callelor.moment.home.HomeStringIds
import errors.ErrorMessages
import logging.Logger2

/**
 * Takes the use case only to reach its shared repository.
 */
class MarkDraftAsReadCoroutine(
    private val draftId: String,
    private val useCase: MarkDraftAsReadUseCase
) {
    suspend operator fun invoke(): MarkDraftAsReadUseCase.MarkDraftAsReadResult {
        // 检查 draftId 是否为空，如果为空则直接返回错误，不调用接口
        if (draftId.isBlank()) {
            val errorMsg = LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast)
            return MarkDraftAsReadUseCase.MarkDraftAsReadResult.Failed(-1, errorMsg)
        }
        
        return try {
            val request = MarkDraftAsReadRequest(projectId = draftId)
            val response = useCase.repository.markDraftAsRead(request)
            if (response.isSuccess) {
                MarkDraftAsReadUseCase.MarkDraftAsReadResult.Success(response)
            } else {
                // Failures carry the server code, or -1 when it is null, plus the response's
                // message text.
                MarkDraftAsReadUseCase.MarkDraftAsReadResult.Failed(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.logE("标记草稿为已读失败: ${e.message}", "MarkDraftAsReadUseCase")
            // 使用默认错误文本
            val errorMessage = ErrorMessages.getDefaultErrorMessage()
            MarkDraftAsReadUseCase.MarkDraftAsReadResult.Failed(-1, errorMessage)
        }
    }
}
