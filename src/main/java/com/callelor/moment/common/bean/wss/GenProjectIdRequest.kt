package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Client → Server: reserve a project id (action 5), answered by [GenProjectIdResponse].
 */
class GenProjectIdRequest : WSRequest<EmptyData>(5, "")
