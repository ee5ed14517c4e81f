package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Concurrent Creation Limit Response
 */
class ConcurrentCreationLimitResponse : WSResponse<ConcurrentCreationLimitData>()
