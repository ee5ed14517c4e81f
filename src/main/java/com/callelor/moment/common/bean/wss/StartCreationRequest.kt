/*
 * Declares a WSRequest that starts a creation, pairing MSG_ACTION_START_CREATION and the project
 * id with StartCreationRequestData.
 */
package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

class StartCreationRequest(
    projectId:String
) : WSRequest<StartCreationRequestData>(
    MessageAction.MSG_ACTION_START_CREATION,
    projectId
)
