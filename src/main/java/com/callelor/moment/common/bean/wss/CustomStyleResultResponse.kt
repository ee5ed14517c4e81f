package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: custom art style generation has completed.
 */
@Deprecated("Use QuateVikGenCompleteResponse instead (action 503)")
class CustomStyleResultResponse : WSResponse<CustomStyleResultData>()
