package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * 无数据的操作请求，由 action code 区分操作类型
 */
class RoundActionRequest(
    projectId: String,
    actionCode: Int = 111,
) : WSRequest<EmptyData>(actionCode, projectId)
