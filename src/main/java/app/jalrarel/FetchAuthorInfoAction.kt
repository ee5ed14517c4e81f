/*
 * Fetches author info for one project id and turns every outcome into an AuthorInfoResult rather
 * than updating UI state. A null or blank id fails with a localized message before any request.
 * Otherwise the draft input call runs once.
 */
package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.home.comment.data.AuthorInfo
import app.locale.LocaleStrings
import errors.ErrorMessages

/**
 * 拉取作者信息 Action：根据 projectId 请求作者信息 [AuthorInfo]。
 * 返回 [AuthorInfoResult]，不直接写 UI 状态。
 */
internal class FetchAuthorInfoAction(private val projectId: String?) {
    suspend fun execute(): AuthorInfoResult {
        val targetProjectId = projectId
        return try {
            if (targetProjectId.isNullOrBlank()) {
                AuthorInfoResult.Failed(
                    message = LocaleStrings.getString(HomeStringIds.home_ai_project_id_empty_toast),
                    throwable = null,
                )
            } else {
                val response = ZendaRioServiceHolder.getService().fetchDraftInput(targetProjectId)
                val body = response.data
                // A response that reports success but has null data still becomes Failed, so
                // Success built here always holds a body.
                if (response.isSuccess() && body != null) {
                    AuthorInfoResult.Success(data = body)
                } else {
                    AuthorInfoResult.Failed(
                        message = response.responseMsg(ErrorMessages.defaultMessage()),
                        throwable = null,
                    )
                }
            }
        } catch (e: Exception) {
            // Catches every Exception, coroutine cancellation included, and reports the default
            // message along with the caught cause.
            AuthorInfoResult.Failed(ErrorMessages.defaultMessage(), e)
        }
    }
}
