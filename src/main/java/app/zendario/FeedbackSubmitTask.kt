/*
 * Sends one reaction for a project image to the service and reports the outcome only through the
 * boolean callback. It shows a toast on every failure path.
 */
package app.zendario

import character.StoryReactionRequest
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import app.locale.LocaleStrings
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException
import ui.toast.ToastUtils

/**
 * 提交反馈请求，结果通过 callback 回传；失败时弹 Toast。
 */
suspend fun submitFeedback(
    projectId: String, action: Int, imageName: String?, dislikeType: String?,
    dislikeReason: String?, version: Int?,
    callback: (Boolean) -> Unit
) {
    try {
        val api = ZendaRioServiceHolder.getService()
        val request = StoryReactionRequest(
            projectId = projectId, action = action, imageName = imageName,
            dislikeType = dislikeType, dislikeReason = dislikeReason, version = version
        )
        val response = api.saveDraftReactions(request)
        // Success needs a code of exactly 0, so a null code counts as failure.
        if (response.code != null && response.code == 0) {
            callback(true)
        } else {
            // The server's message is shown when it is non-empty; otherwise the localized
            // feedback-failed text is used.
            ToastUtils.shortToast(response.msg?.takeIf { it.isNotEmpty() } ?: LocaleStrings.getString(HomeStringIds.home_ai_feedback_failed))
            callback(false)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown, so the callback is never called and no toast is shown when the
        // coroutine is cancelled.
        throw e
    } catch (e: Exception) {
        Logger2.getLogWTF(e)
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_feedback_failed))
        callback(false)
    }
}
