package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: daily image generation limit exceeded notification.
 */
class DailyImageLimitResponse : WSResponse<DailyImageLimitData>()
