package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Client → Server: send form parse request.
 * action=101
 */
class FormParseRequest(projectId: String) : WSRequest<FormParseRequestData>(action = 101, projectId = projectId)
