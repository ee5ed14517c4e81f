/*
 * Gson maps one JSON "content" string into this immutable data class.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

data class PlainTextData(
    @SerializedName("content")
    val content: String,
)
