package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Cancel Queue Request (Status 106)
 *
 * Sent with the project ID; carries no data payload.
 */
class CancelQueueRequest(
    projectId: String
) : WSRequest<EmptyData>(106, projectId)
