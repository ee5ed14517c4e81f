package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * Client → Server: reserve a project id (action 5), answered by [GenProjectIdResponse].
 */
class GenProjectIdRequest : WSRequest<EmptyData>(MessageAction.MSG_ACTION_GEN_PROJECT_ID, "")
