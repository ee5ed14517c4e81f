package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSRequest

/**
 * Client → Server: single-image operation; [action] is 107 redraw, 108 undo, 109 redo or 110 drop.
 */
class ImageActionRequest(projectId: String, action: Int) : WSRequest<ImageActionData>(action, projectId) {
    /** [requestId] under the name the creator's redraw reads it by. */
    @JvmName("requestIdOf")
    fun getRequestId(): String = requestId

    /** [data] under the name the creator's undo and redo set it by. */
    @JvmName("setDataOf")
    fun setData(value: ImageActionData?) {
        data = value
    }
}
