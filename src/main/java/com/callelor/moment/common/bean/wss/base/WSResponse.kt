/*
 * Base envelope for incoming messages, filled in by Gson from snake_case keys. It holds an error
 * code and message, the project, request, response and message ids, a category, an action, a
 * timestamp and a typed data payload. Its equals, hashCode and toString cover every field except
 * errorMsg.
 */
package com.callelor.moment.common.bean.wss.base

import annotation.CreatorParamAnnotation
import com.google.gson.annotations.SerializedName

@CreatorParamAnnotation
open class WSResponse<T> {

    @SerializedName("error_code")
    var errorCode: Int = 0

    @SerializedName("error_msg")
    var errorMsg: String? = ""

    @SerializedName("project_id")
    var projectId: String = ""

    @SerializedName("request_id")
    var requestId: String = ""

    @SerializedName("response_id")
    var responseId: String = ""

    @SerializedName("msg_id")
    var msgId: String = ""

    @SerializedName("category")
    var category: Int = 0

    @SerializedName("action")
    var action: Int = 0

    @SerializedName("ts")
    var ts: Long = 0

    @SerializedName("data")
    var data: T? = null

    /**
     * Two responses are equal when every field but errorMsg matches, with data compared by its own
     * equals. Because generics are erased, responses with different type arguments can still be
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WSResponse<*>) return false
        if (errorCode != other.errorCode) return false
        if (projectId != other.projectId) return false
        if (requestId != other.requestId) return false
        if (responseId != other.responseId) return false
        if (msgId != other.msgId) return false
        if (category != other.category) return false
        if (action != other.action) return false
        if (ts != other.ts) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in the same order, with the usual 31 multiplier, so
        // equal responses give equal hashes. A null data adds 0.
        var result = errorCode
        result = 31 * result + projectId.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + responseId.hashCode()
        result = 31 * result + msgId.hashCode()
        result = 31 * result + category
        result = 31 * result + action
        result = 31 * result + ts.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BaseResponse(errorCode=$errorCode, projectId='$projectId', requestId='$requestId', responseId='$responseId', msgId='$msgId', category=$category, action=$action, ts=$ts, data=$data)"
    }
}
