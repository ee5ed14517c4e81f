/*
 * Models the generic reply envelope that Gson fills by the serialized names: a status code, a
 * message, a typed payload, a trace id and timing strings.
 */
package com.callelor.moment.common.bean.base

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves its field
 * null.
 */
data class BaseResponse<T>(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("msg")
    var msg: String? = null,
    @SerializedName("data")
    var data: T? = null,
    @SerializedName("trace_id")
    var traceId: String? = null,
    @SerializedName("receive_time")
    var receiveTime: String? = null,
    @SerializedName("response_time")
    var responseTime: String? = null,
)
