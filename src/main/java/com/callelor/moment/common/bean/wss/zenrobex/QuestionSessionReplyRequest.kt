package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * 问答-回复(114)
 */
class QuestionSessionReplyRequest(
    projectId: String,
    text: String? = null,
    baseImages: List<ImageInfo>? = null
) : WSRequest<QuestionSessionReplyRequestData>(
    114,
    projectId
) {
    /**
     * Text and images are both optional, so a reply may carry either, both or neither.
     */
    init {
        setData(QuestionSessionReplyRequestData(text, baseImages))
    }
}
