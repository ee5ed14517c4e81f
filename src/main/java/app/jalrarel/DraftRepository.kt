/*
 * Holds the draft service and the RevertOutcome type that RevertDraftAction builds from a revert
 * call.
 */
package app.jalrarel

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.api.ZendaRioStoryApi

/**
 * AI Creator 草稿数据仓库：持有草稿相关接口。
 */
internal class DraftRepository {
    /**
     * Obtained once when the repository is constructed; RevertDraftAction reads it for each revert
     * request.
     */
    val api: ZendaRioStoryApi = ZendaRioServiceHolder.getService()

    /**
     * revert 接口执行结果。
     */
    sealed class RevertOutcome {
        /** [BaseResponse.isSuccess] 为真时的完整响应。 */
        data class Success(val response: BaseResponse<EmptyBean>) : RevertOutcome()

        data class Failed(val errorCode: Int, val message: String) : RevertOutcome()
    }
}
