package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: a single-image operation finished (action 216).
 */
class SingleImageOperateFinishedResponse : WSResponse<SingleImageOperateFinishedData>()
