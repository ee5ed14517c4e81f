/*
 * Runs one risk check of a prompt and image URL on the zendario service and returns the outcome as
 * a RiskCheckResult.
 */
package app.jalrarel

import com.callelor.moment.common.bean.zendario.JudgeRiskRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import errors.ErrorMessages
import kotlin.coroutines.cancellation.CancellationException

/**
 * 风险检测任务
 */
internal class JudgeRiskLambda(
    private val prompt: String?,
    private val projectId: String?,
    private val imageUrl: String,
    private val localProjectId: String,
) {
    @Suppress("SwallowedException")
    suspend operator fun invoke(): RiskCheckResult {
        return try {
            // A null prompt or projectId goes out as an empty string.
            val response = ZendaRioServiceHolder.getService().judgeRisk(
                JudgeRiskRequest(projectId = projectId.orEmpty(),
                    text = prompt.orEmpty(),
                    imageUrl = imageUrl,
                    localProjectId = localProjectId)
            )
            // Passes only on a successful response with riskPass true; null data or a false flag
            // fails with the server message, or an empty one.
            if (response.isSuccess() && response.data?.riskPass == true) {
                RiskCheckResult.Passed()
            } else {
                RiskCheckResult.Failed(response.responseMsg(""))
            }
        } catch (e: CancellationException) {
            // Rethrown first so that coroutine cancellation is not swallowed as Failed by the
            // catch below.
            throw e
        } catch (e: Exception) {
            // Other exceptions are returned as Failed, with the cause attached, rather than thrown to
            // the caller.
            RiskCheckResult.Failed(ErrorMessages.judgeRiskFailed(), e)
        }
    }
}
