package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: images of the style were generated or replaced (action 502). */
class QuateVikImageUpdateResponse : WSResponse<QuateVikImageUpdateData>()
