/*
 * Wraps a question-session reply as a WSRequest tagged with the reply action and project id,
 * carrying optional text and images.
 */
package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/**
 * 问答-回复(114)
 */
class QuestionSessionReplyRequest(
    projectId: String,
    text: String? = null,
    baseImages: List<ImageInfo>? = null
) : WSRequest<QuestionSessionReplyRequestData>(
    MessageAction.MSG_ACTION_QUESTION_SESSION_REPLY,
    projectId
) {
    init {
        // Neither value is required here.
        setData(QuestionSessionReplyRequestData(text, baseImages))
    }
}
