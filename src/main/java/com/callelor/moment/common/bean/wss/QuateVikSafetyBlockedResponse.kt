package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the style generation was blocked by the safety check (action 505). */
class QuateVikSafetyBlockedResponse : WSResponse<QuateVikSafetyBlockedData>()
