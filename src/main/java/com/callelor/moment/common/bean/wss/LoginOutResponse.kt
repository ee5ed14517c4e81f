package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: this connection was closed because the account connected elsewhere (action 900).
 */
class LoginOutResponse : WSResponse<EmptyData>()
