package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Client → Server: send edit suggestion prompt.
 * action=103
 */
class EditSuggestionRequest(
    projectId: String
) : WSRequest<EditSuggestionData>(action = 103, projectId = projectId)
