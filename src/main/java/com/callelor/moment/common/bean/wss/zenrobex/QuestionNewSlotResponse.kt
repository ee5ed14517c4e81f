package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.WSResponse

/** Server → Client: the next question of the sheet (action 222). */
class QuestionNewSlotResponse : WSResponse<QuestionNewSlotResponseData>()
