package draft.usecase

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.home.page.draft.DraftRepository
import com.callelor.moment.home.page.draft.DraftServiceHolder

/**
 * 获取故事草稿 UseCase
 */
class GetStoryDraftUseCase {
    // 获取数据仓库
    val repository: DraftRepository = DraftServiceHolder.getService()

    /** Fetches the latest data of the draft [draftId] (a blank id fails without a request). */
    suspend fun getStoryDraft(draftId: String): GetStoryDraftResult = GetStoryDraftCoroutine(draftId, this)()
    
    /**
     * 获取故事草稿结果
     */
    sealed class GetStoryDraftResult {
        data class Success(val response: BaseResponse<DraftItem>) : GetStoryDraftResult()
        // Failed carries the server code, or -1 when the id is blank, the response has no code, or
        // the call throws.
        data class Failed(val errorCode: Int, val message: String) : GetStoryDraftResult()

        /** [Success] under the name the editor deep link's draft check reads it by. */
        typealias GetStoryDraftSuccess = Success

        /** [Failed] under the name the editor deep link's draft check reads it by. */
        typealias GetStoryDraftFailed = Failed
    }
}
