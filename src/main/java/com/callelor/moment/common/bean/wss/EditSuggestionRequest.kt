package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * Client → Server: send edit suggestion prompt.
 * action=103
 */
class EditSuggestionRequest(
    projectId: String
) : WSRequest<EditSuggestionData>(action = MessageAction.MSG_ACTION_EDIT_SUGGESTION, projectId = projectId)
