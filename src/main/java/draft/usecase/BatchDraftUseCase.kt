/*
 * Fetches the drafts of several projects in one repository call and turns the outcome into a
 * BatchDraftResult. The repository is taken from DraftServiceHolder when the use case is built.
 * fetchBatchDrafts logs the request, then returns Success for a successful response that has data.
 * A failed response, or any exception thrown on the way, becomes Error.
 */
package draft.usecase

import com.callelor.moment.common.bean.user.DraftBatchRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.draft.DraftRepository
import com.callelor.moment.home.page.draft.DraftServiceHolder
import errors.ErrorMessages
import logging.AppLogger
import logging.Logger2

/**
 * 批量获取多个项目草稿数据的用例
 */
class BatchDraftUseCase {
    
    val draftRepository: DraftRepository = DraftServiceHolder.getService()
    
    /**
     * 批量获取多个项目的草稿数据
     * 
     * @param projectIds 项目 ID 列表
     * @return 批量草稿结果，成功时返回草稿映射，失败时返回错误信息
     */
    suspend fun fetchBatchDrafts(projectIds: List<String>): BatchDraftResult {
        return try {
            AppLogger.info(TAG, "Getting batch drafts for project ids: $projectIds")
            
            // 获取批量草稿
            val response = draftRepository.batchDrafts(DraftBatchRequest(projectIds))
            
            // Both checks are needed: a success code with null data goes to the Error branch
            // rather than producing an empty Success.
            if (response.isSuccess() && response.data != null) {
                // A null drafts map becomes an empty map, so the caller gets a Success with zero
                // entries instead of null.
                val drafts = response.data!!.drafts ?: emptyMap()
                AppLogger.info(TAG, "Successfully got batch drafts, count: ${drafts.size}")
                BatchDraftResult.Success(drafts)
            } else {
                val errorMsg = "Failed to get batch drafts, code: ${response.code}, msg: ${response.msg}"
                AppLogger.error(TAG, errorMsg)
                // errorCode carries the response code as is, so it may be null.
                BatchDraftResult.Error(response.responseMsg(), response.code)
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "Error getting batch drafts: ${e.message}")
            Logger2.getLogWTF(e)
            // The exception path sets no error code, only the generic message.
            BatchDraftResult.Error(ErrorMessages.generalError())
        }
    }
    
    companion object {
        private const val TAG = "BatchDraftUseCase"
    }
}
