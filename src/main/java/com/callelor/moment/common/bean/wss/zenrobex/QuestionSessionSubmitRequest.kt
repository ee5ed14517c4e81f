package com.callelor.moment.common.bean.wss.zenrobex

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * 问答-提交(115)
 */
class QuestionSessionSubmitRequest(
    projectId: String
) : WSRequest<EmptyData>(
    115,
    projectId
) {
    /**
     * Submit (115) carries nothing beyond projectId, so data is EmptyData.
     */
    init {
        setData(EmptyData())
    }
}
