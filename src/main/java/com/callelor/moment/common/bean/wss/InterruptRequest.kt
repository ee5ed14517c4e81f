package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Carries no payload; code 104 alone marks this as an interrupt for the project.
 */
class InterruptRequest(projectId: String) : WSRequest<EmptyData>(104, projectId)
