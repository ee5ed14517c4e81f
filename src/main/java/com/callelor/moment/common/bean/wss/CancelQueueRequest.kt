package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * Cancel Queue Request (Status 106)
 *
 * Sent with the project ID; carries no data payload.
 */
class CancelQueueRequest(
    projectId: String
) : WSRequest<EmptyData>(MessageAction.MSG_ACTION_CANCEL_QUEUE, projectId)
