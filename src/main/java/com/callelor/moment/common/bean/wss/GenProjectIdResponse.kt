package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.home.page.zendario.api.model.GenProjectIdData

/**
 * Server → Client: the reserved project id (action 5).
 */
class GenProjectIdResponse : WSResponse<GenProjectIdData>()
