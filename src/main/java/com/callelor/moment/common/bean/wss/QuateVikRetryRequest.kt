package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/** Client → Server: generate the style again (action 511). */
class QuateVikRetryRequest(projectId: String) : WSRequest<QuateVikRetryData>(511, projectId)
