package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

/** Client → Server: regenerate the style from edited reference images (action 512). */
class QuateVikEditReferenceRequest(projectId: String) : WSRequest<QuateVikEditReferenceData>(MessageAction.MSG_ACTION_ART_STYLE_EDIT_REFERENCE, projectId)
