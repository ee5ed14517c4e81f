package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: dubbing result.
 */
class DubbingResponse : WSResponse<DubbingData>()
