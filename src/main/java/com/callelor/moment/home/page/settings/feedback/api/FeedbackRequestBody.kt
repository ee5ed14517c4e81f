package com.callelor.moment.home.page.settings.feedback.api

import com.google.gson.annotations.SerializedName

/**
 * 提交反馈请求体
 */
data class FeedbackRequestBody(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("email")
    val email: String? = null,
)
