package app.jalrarel

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.zendario.CreatorPreviewEnterRequest
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder

/** The outcome of POST track/creator_preview_enter. */
sealed class TrackCreatorPreviewEnterResult {
    object Success : TrackCreatorPreviewEnterResult()
    data class Failure(val error: String) : TrackCreatorPreviewEnterResult()
}

/** Reports to the server that the creator's preview was entered. */
class TrackCreatorPreviewEnterUseCase {
    suspend operator fun invoke(projectId: String, creatorEntrance: String, enterCreatorId: String): TrackCreatorPreviewEnterResult = try {
        val response = ZendaRioServiceHolder.getService().enterCreatorPreview(CreatorPreviewEnterRequest(projectId, creatorEntrance, enterCreatorId))
        if (response.isSuccess()) TrackCreatorPreviewEnterResult.Success else TrackCreatorPreviewEnterResult.Failure(response.responseMsg())
    } catch (e: Exception) {
        TrackCreatorPreviewEnterResult.Failure(e.message.orEmpty())
    }
}
