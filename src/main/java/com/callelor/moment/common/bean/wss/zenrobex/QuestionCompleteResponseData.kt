package com.callelor.moment.common.bean.wss.zenrobex

import com.google.gson.annotations.SerializedName

/**
 * 问答-完成 response.data
 */
data class QuestionCompleteResponseData(
    /**
     * 故事总结
     */
    @SerializedName("story_summary")
    val storySummary: String? = null,

    /**
     * 内容
     */
    @SerializedName("content")
    val content: String? = null,

    /**
     * 示例
     */
    @SerializedName("example")
    val example: String? = null,

    /**
     * 标题
     */
    @SerializedName("title")
    val title: String? = null
)
