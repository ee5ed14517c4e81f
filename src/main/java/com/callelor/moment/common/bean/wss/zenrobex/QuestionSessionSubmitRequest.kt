/*
 * Builds the submit request for a project's question session, tagged with the submit action.
 */
package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * 问答-提交(115)
 */
class QuestionSessionSubmitRequest(
    projectId: String
) : WSRequest<EmptyData>(
    MessageAction.MSG_ACTION_QUESTION_SESSION_SUBMIT,
    projectId
) {
    init {
        // The payload object is set even though it carries no fields.
        setData(EmptyData())
    }
}
