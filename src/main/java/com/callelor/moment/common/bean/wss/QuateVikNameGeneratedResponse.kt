package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the style name was generated (action 501). */
class QuateVikNameGeneratedResponse : WSResponse<QuateVikNameGeneratedData>()
