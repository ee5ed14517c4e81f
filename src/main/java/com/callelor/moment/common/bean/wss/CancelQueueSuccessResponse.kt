package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Cancel Queue Success Response
 *
 * Response received after successfully canceling the queue.
 * No data fields are required for this response.
 */
class CancelQueueSuccessResponse : WSResponse<EmptyData>()
