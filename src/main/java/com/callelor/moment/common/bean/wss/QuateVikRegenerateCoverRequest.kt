package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction
import com.google.gson.annotations.SerializedName

/** Client → Server: regenerate the style's cover (action 513), answered by an image update (502). */
class QuateVikRegenerateCoverRequest(projectId: String) : WSRequest<QuateVikStyleData>(MessageAction.MSG_ACTION_ART_STYLE_REGENERATE_COVER, projectId)

/** Client → Server: cancel the style's generation (action 514). */
class QuateVikCancelRequest(projectId: String) : WSRequest<QuateVikStyleData>(MessageAction.MSG_ACTION_ART_STYLE_CANCEL, projectId)

/** The style a 513 or 514 intent is about, with the style name for a new cover. */
data class QuateVikStyleData(
    @SerializedName("style_id") val styleId: String,
    @SerializedName("content") val content: String? = null,
)
