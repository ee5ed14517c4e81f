package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.code.MessageAction
import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Fetch message history (action=6).
 *
 * [lastMsgId] optionally names the message to continue from.
 */
class FetchHistoryRequest(
    projectId: String,
) : WSRequest<EmptyData>(action = MessageAction.MSG_ACTION_FETCH_PROJECT_MSG, projectId = projectId) {
    /**
     * Set after construction, as the constructor takes only projectId; sent under the JSON key
     * last_msg_id.
     */
    @SerializedName("last_msg_id")
    var lastMsgId: String? = null
}
