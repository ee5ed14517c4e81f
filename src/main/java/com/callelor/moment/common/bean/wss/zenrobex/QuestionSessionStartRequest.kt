/*
 * Builds the request that starts a question session for a project, tagged with the start action.
 */
package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * 问答-开始(113)
 */
class QuestionSessionStartRequest(
    projectId: String,
    questionSheetId: String
) : WSRequest<QuestionSessionStartRequestData>(
    MessageAction.MSG_ACTION_QUESTION_SESSION_START,
    projectId
) {
    init {
        // The sheet id is the only payload field.
        setData(QuestionSessionStartRequestData(questionSheetId))
    }
}
