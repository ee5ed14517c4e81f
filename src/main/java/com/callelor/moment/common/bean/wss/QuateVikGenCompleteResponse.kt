package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the style generation finished (action 503). */
class QuateVikGenCompleteResponse : WSResponse<QuateVikGenCompleteData>()
