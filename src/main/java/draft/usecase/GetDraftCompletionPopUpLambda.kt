/*
 * Fetches the completion pop-up list once from the use case's repository and maps it to a
 * CompletionPopUpResult. A response counts as successful on isSuccess alone. On failure the code
 * defaults to -1, and an exception is logged and reported with the generic message.
 */
package draft.usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import errors.ErrorMessages
import logging.Logger2
import draft.usecase.CompletionPopUpUseCase.CompletionPopUpResult

/**
 * 执行获取草稿完成弹窗列表的挂起逻辑
 */
class GetDraftCompletionPopUpLambda(
    private val useCase: CompletionPopUpUseCase
) {
    
    suspend operator fun invoke(): CompletionPopUpResult {
        return try {
            val response = useCase.draftRepository.getCompletionPopUp()
            if (response.isSuccess()) {
                val responseData = response.data
                // Missing data or a missing list yields Success with an empty list;
                // BatchDraftUseCase instead returns Error when data is null.
                val popUps = responseData?.popUps ?: emptyList()
                CompletionPopUpResult.Success(popUps)
            } else {
                CompletionPopUpResult.Failed(
                    errorCode = response.code ?: -1,
                    message = response.responseMsg()
                )
            }
        } catch (e: Exception) {
            Logger2.logE("获取草稿完成弹窗失败: ${e.message}", "GetDraftCompletionPopUpUseCase")
            CompletionPopUpResult.Failed(-1, ErrorMessages.generalError())
        }
    }
}
