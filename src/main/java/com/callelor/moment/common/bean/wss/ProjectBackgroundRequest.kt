/*
 * Builds a WSRequest with an EmptyData payload whose action is always
 * MSG_ACTION_PROJECT_IN_BACKGROUND, passing the given project ID through to the base class.
 */
package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSRequest
import com.callelor.moment.common.bean.wss.code.MessageAction

class ProjectBackgroundRequest (projectId: String) : WSRequest<EmptyData>(MessageAction.MSG_ACTION_PROJECT_IN_BACKGROUND, projectId)
