/*
 * Fetches one draft's info through the use case's repository and folds every outcome into a
 * GetStoryDraftResult instead of throwing. A blank id fails before any request is sent, and a
 * non-success response or a caught exception becomes Failed.
 */
package draft.usecase

import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import errors.ErrorMessages
import logging.Logger2

class GetStoryDraftCoroutine(private val draftId: String, private val useCase: GetStoryDraftUseCase) {
    suspend operator fun invoke(): GetStoryDraftUseCase.GetStoryDraftResult {
        // 检查 draftId 是否为空，如果为空则直接返回错误，不调用接口
        if (draftId.isBlank()) {
            // isBlank also rejects whitespace-only ids such as "  ", so the repository is never
            // called with them; the failure shows the localized empty-id text.
            val errorMsg = LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast)
            return GetStoryDraftUseCase.GetStoryDraftResult.Failed(-1, errorMsg)
        }
        
        return try {
            val response = useCase.repository.getDraftInfo(draftId)
            if (response.isSuccess) {
                GetStoryDraftUseCase.GetStoryDraftResult.Success(response)
            } else {
                // A null server code becomes -1, matching the blank-id and exception paths.
                GetStoryDraftUseCase.GetStoryDraftResult.Failed(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.logE("获取故事草稿失败: ${e.message}", "GetStoryDraftUseCase")
            // 使用默认错误文本
            val errorMessage = ErrorMessages.getDefaultErrorMessage()
            GetStoryDraftUseCase.GetStoryDraftResult.Failed(-1, errorMessage)
        }
    }
}
