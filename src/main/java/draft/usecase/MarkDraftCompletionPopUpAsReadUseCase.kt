/*
 * Supplies the draft repository and the result types for marking a completion pop-up as read.
 */
package draft.usecase

import com.callelor.moment.home.page.draft.DraftRepository
import com.callelor.moment.home.page.draft.DraftServiceHolder

/**
 * 标记草稿完成弹窗已读 UseCase
 */
class MarkDraftCompletionPopUpAsReadUseCase {
    // 获取数据仓库
    val repository: DraftRepository = DraftServiceHolder.getService()
    
    /**
     * 标记草稿完成弹窗已读结果
     */
    sealed class MarkDraftCompletionPopUpAsReadResult {
        // Has no fields and no equals override, so tell it apart by type with is, not by equality.
        class MarkDraftCompletionPopUpAsReadSuccess : MarkDraftCompletionPopUpAsReadResult()
        data class Failed(val errorCode: Int, val message: String) : MarkDraftCompletionPopUpAsReadResult()
    }
}
