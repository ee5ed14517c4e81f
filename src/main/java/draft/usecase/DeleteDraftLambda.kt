/*
 * Deletes the draft of one fixed project id through the repository held by DeleteDraftUseCase and
 * turns the outcome into a DeleteDraftResult. A blank id is refused locally, with no repository
 * call. Otherwise a success response is wrapped whole. A failed response or an exception becomes
 * Failed, with -1 whenever no code is available.
 */
package draft.usecase

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import errors.ErrorMessages
import logging.Logger2
import draft.usecase.DeleteDraftUseCase.DeleteDraftResult

/**
 * 执行删除草稿的挂起逻辑
 */
class DeleteDraftLambda(
    private val projectId: String,
    private val useCase: DeleteDraftUseCase
) {

    suspend operator fun invoke(): DeleteDraftResult {
        // isBlank also rejects ids made only of whitespace, such as "  ", before any request is
        // sent.
        if (projectId.isBlank()) {
            return DeleteDraftResult.Failed(
                errorCode = -1,
                message = LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast)
            )
        }

        return try {
            val response = useCase.draftRepository.deleteDraft(projectId)
            if (response.isSuccess()) {
                DeleteDraftResult.Success(response)
            } else {
                DeleteDraftResult.Failed(
                    errorCode = response.code ?: -1,
                    message = response.responseMsg()
                )
            }
        } catch (e: Exception) {
            Logger2.logE("删除草稿失败: ${e.message}", "DeleteDraftUseCase")
            // The exception path hides the exception text from the caller and returns only the
            // generic message.
            DeleteDraftResult.Failed(-1, ErrorMessages.generalError())
        }
    }
}
