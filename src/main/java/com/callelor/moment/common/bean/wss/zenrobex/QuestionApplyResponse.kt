package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the answers applied to a story (action 224). */
class QuestionApplyResponse : WSResponse<QuestionApplyResponseData>()
