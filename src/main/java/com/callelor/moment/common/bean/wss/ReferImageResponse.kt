package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: reference images recognised from the input (action 241).
 */
class ReferImageResponse : WSResponse<ReferImageResponseData>()
