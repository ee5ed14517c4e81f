package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the style generation failed (action 504). */
class QuateVikGenErrorResponse : WSResponse<QuateVikGenErrorData>()
