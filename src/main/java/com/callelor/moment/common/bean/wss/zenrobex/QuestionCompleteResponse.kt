package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the question sheet is complete (action 223). */
class QuestionCompleteResponse : WSResponse<QuestionCompleteResponseData>()
