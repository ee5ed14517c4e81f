package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: a chat reply of the question session (action 221). */
class QuestionChatResponse : WSResponse<QuestionChatResponseData>()
