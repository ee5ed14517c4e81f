package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * 问答-开始(113)
 */
class QuestionSessionStartRequest(
    projectId: String,
    questionSheetId: String
) : WSRequest<QuestionSessionStartRequestData>(
    113,
    projectId
) {
    /**
     * Request 113 carries only the question sheet id as its payload.
     */
    init {
        setData(QuestionSessionStartRequestData(questionSheetId))
    }
}
