/*
 * Holds a text message response's content, mapped from the content key.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

data class TextMessageResponseData(
    @SerializedName("content")
    val content: String,
)
