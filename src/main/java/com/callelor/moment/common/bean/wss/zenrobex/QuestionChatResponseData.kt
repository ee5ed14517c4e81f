package com.callelor.moment.common.bean.wss.zenrobex

import com.google.gson.annotations.SerializedName

/**
 * 问答-对话内容 response.data
 */
data class QuestionChatResponseData(
    /**
     * 内容
     */
    @SerializedName("content")
    val content: String? = null
)
