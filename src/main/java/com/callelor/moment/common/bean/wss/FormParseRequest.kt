package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * Client → Server: send form parse request.
 * action=101
 */
class FormParseRequest(projectId: String) : WSRequest<FormParseRequestData>(action = MessageAction.MSG_ACTION_FORM_PARSE, projectId = projectId)
