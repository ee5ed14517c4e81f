package app.jalrarel

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.wss.StartCreationRequestData
import com.callelor.moment.common.bean.wss.TrackInfo
import com.callelor.moment.common.bean.zendario.PrecheckStoryData
import com.callelor.moment.common.bean.zendario.PrecheckStoryRequest
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import errors.ErrorMessages
import logging.Logger2

/**
 * POST story/precheck: before a creation starts, the server checks the balance, the queue and
 * whether the creator receives the user (reception). The request carries the creation itself.
 */
class PrecheckStoryUseCase {

    sealed class PrecheckStoryResult {
        data class PrecheckStorySuccess(val response: BaseResponse<PrecheckStoryData>) : PrecheckStoryResult()
        data class PrecheckStoryFailure(val code: Int, val message: String) : PrecheckStoryResult()
    }

    suspend fun execute(
        projectId: String,
        localContent: String,
        images: List<ImageData>,
        quateVik: QuateVikItem?,
        trackInfo: TrackInfo?,
        projectType: Int,
        localProjectId: String?,
        templateId: String?,
        topicIds: List<String>?,
    ): PrecheckStoryResult {
        val data = StartCreationRequestData(
            text = localContent,
            baseImages = images.map { it.toReferImage() },
            quateVik = quateVik,
            trackInfo = trackInfo,
            projectType = projectType,
            localProjectId = localProjectId,
            templateId = templateId,
            topicIds = topicIds,
        )
        return try {
            val response = ZendaRioServiceHolder.getService().precheckStory(PrecheckStoryRequest(projectId, data = data))
            if (response.isSuccess()) {
                PrecheckStoryResult.PrecheckStorySuccess(response)
            } else {
                PrecheckStoryResult.PrecheckStoryFailure(response.code ?: -1, response.responseMsg())
            }
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
            PrecheckStoryResult.PrecheckStoryFailure(-1, ErrorMessages.defaultMessage())
        }
    }
}
