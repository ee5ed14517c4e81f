/*
 * Holds the draft repository and lets a caller mark a draft as read by calling the object itself,
 * which hands each call to a new MarkDraftAsReadCoroutine.
 */
package draft.usecase

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.home.page.draft.DraftRepository
import com.callelor.moment.home.page.draft.DraftServiceHolder

/**
 * 标记草稿为已读 UseCase
 */
class MarkDraftAsReadUseCase {
    // 获取数据仓库
    val repository: DraftRepository = DraftServiceHolder.getService()

    /**
     * Lets callers write useCase(id); errors come back as Failed instead of being thrown.
     */
    suspend operator fun invoke(draftId: String): MarkDraftAsReadResult = MarkDraftAsReadCoroutine(draftId, this)()
    
    /**
     * 标记草稿为已读结果
     */
    sealed class MarkDraftAsReadResult {
        data class Success(val response: BaseResponse<EmptyBean>) : MarkDraftAsReadResult()
        data class Failed(val errorCode: Int, val message: String) : MarkDraftAsReadResult()
    }
}
