/*
 * Holds the draft repository from DraftServiceHolder and defines the deletion result type. The
 * deletion itself is run by DeleteDraftLambda, which reads draftRepository from this object.
 */
package draft.usecase

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.home.page.draft.DraftRepository
import com.callelor.moment.home.page.draft.DraftServiceHolder

/**
 * 删除草稿用例
 * 负责处理删除草稿的业务逻辑
 */
class DeleteDraftUseCase {
    
    val draftRepository: DraftRepository = DraftServiceHolder.getService()
    
    /**
     * 删除结果密封类
     */
    sealed class DeleteDraftResult {
        // Success keeps the full response, whose body is an EmptyBean.
        data class Success(val response: BaseResponse<EmptyBean>) : DeleteDraftResult()
        data class Failed(val errorCode: Int, val message: String) : DeleteDraftResult()
    }
}
