/*
 * Builds an edit-suggestion request for a project from the prompt text, the image list and the
 * tracking info. Every usable image URL becomes an input, and the reference URL comes from the
 * targeted image.
 */
package msg

import app.zendario.data.AiImageData
import com.callelor.moment.common.bean.wss.EditSuggestionData
import com.callelor.moment.common.bean.wss.EditSuggestionRequest
import com.callelor.moment.common.bean.wss.TrackInfo

/**
 * 编辑联想请求构建器
 * 封装 picDataList → EditSuggestionData 的映射逻辑
 */
object EditSuggestionBuilder {

    fun createEditSuggestionRequest(
        projectId: String,
        actionTarget: Int,
        picDataList: List<AiImageData>,
        content: String,
        trackInfo: TrackInfo,
        isAssistantDialog: Boolean? = null,
    ): EditSuggestionRequest {
        val request = EditSuggestionRequest(projectId = projectId)
        // Entries with a null or blank url are dropped. The mapNotNull only narrows the type.
        val inputImageUrls = picDataList
            .filter { !it.url.isNullOrBlank() }
            .mapNotNull { it.url }
        // actionTarget indexes the unfiltered list. An out-of-range index gives a null reference
        // URL.
        val referenceImageUrl = picDataList.getOrNull(actionTarget)?.referenceUrl
        request.data = EditSuggestionData(
            prompt = content,
            inputImageUrls = inputImageUrls,
            referenceImageUrl = referenceImageUrl,
            trackInfo = trackInfo,
            isAssistantDialog = isAssistantDialog
        )
        return request
    }
}
