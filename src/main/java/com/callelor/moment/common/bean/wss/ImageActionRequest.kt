package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Client → Server: single-image operation; [action] is 107 redraw, 108 undo, 109 redo or 110 drop.
 */
class ImageActionRequest(projectId: String, action: Int) : WSRequest<ImageActionData>(action, projectId) {
    /** [requestId] under the name the creator's redraw reads it by. */
    @JvmName("requestIdOf")
    fun getRequestId(): String = requestId
}
