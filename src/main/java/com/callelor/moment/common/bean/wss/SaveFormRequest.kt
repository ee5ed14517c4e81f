package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Passes fixed code 105 and the project id to WSRequest; it carries a FormParseRequestData
 * payload.
 */
class SaveFormRequest(projectId: String) : WSRequest<FormParseRequestData>(
    105,
    projectId
)
