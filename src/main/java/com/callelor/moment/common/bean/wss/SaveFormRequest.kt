/*
 * Declares a WSRequest for saving a form, pairing MSG_ACTION_SAVE_FORM and the project id with
 * FormParseRequestData.
 */
package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

class SaveFormRequest(projectId: String) : WSRequest<FormParseRequestData>(
    MessageAction.MSG_ACTION_SAVE_FORM,
    projectId
)
