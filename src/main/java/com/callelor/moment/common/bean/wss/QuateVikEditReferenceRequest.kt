package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/** Client → Server: regenerate the style from edited reference images (action 512). */
class QuateVikEditReferenceRequest(projectId: String) : WSRequest<QuateVikEditReferenceData>(512, projectId)
