/*
 * Loads the pending draft-completion pop-ups and narrows them to chosen projects. getPendingPopUps
 * hands off to GetDraftCompletionPopUpLambda, which reads draftRepository from this use case.
 */
package draft.usecase

import com.callelor.moment.common.bean.user.DraftCompletionPopUp
import com.callelor.moment.home.page.draft.DraftRepository
import com.callelor.moment.home.page.draft.DraftServiceHolder

/**
 * 获取草稿完成弹窗用例
 * 负责获取需要弹出的草稿完成弹窗列表
 */
class CompletionPopUpUseCase {
    
    val draftRepository: DraftRepository = DraftServiceHolder.getService()

    /**
     * A new lambda object is built on each call, with this use case passed in.
     */
    suspend fun getPendingPopUps(): CompletionPopUpResult = GetDraftCompletionPopUpLambda(this)()

    /**
     * The pending pop-ups of the given projects; empty when the fetch fails.
     */
    suspend fun popUpImage(projectIds: List<String>): List<DraftCompletionPopUp> {
        val result = getPendingPopUps()
        if (result !is CompletionPopUpResult.Success) return emptyList()
        // Keeps only pop-ups whose projectId is in projectIds, so an empty id list always gives an
        // empty result.
        return result.popUps.filter { it.projectId in projectIds }
    }
    
    /**
     * 草稿完成弹窗获取结果密封类
     */
    sealed class CompletionPopUpResult {
        data class Success(val popUps: List<DraftCompletionPopUp>) : CompletionPopUpResult()
        data class Failed(val errorCode: Int, val message: String) : CompletionPopUpResult()
    }
}
