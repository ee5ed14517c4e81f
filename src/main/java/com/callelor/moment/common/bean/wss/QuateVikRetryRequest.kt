package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/** Client → Server: generate the style again (action 511). */
class QuateVikRetryRequest(projectId: String) : WSRequest<QuateVikRetryData>(MessageAction.MSG_ACTION_ART_STYLE_RETRY, projectId)
