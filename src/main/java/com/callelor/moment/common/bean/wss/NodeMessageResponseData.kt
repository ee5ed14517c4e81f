/*
 * Gson maps optional JSON "title" and "content" strings here; either stays null when absent.
 */
package com.callelor.moment.common.bean.wss

import com.google.gson.annotations.SerializedName

data class NodeMessageResponseData(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
)
