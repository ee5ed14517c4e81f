/*
 * Payload of a question-session reply, serialized by Gson under snake_case keys; text and images
 * are both optional.
 */
package com.callelor.moment.common.bean.wss.zenrobex

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.user.ImageInfo

data class QuestionSessionReplyRequestData(
    /**
     * 文本内容
     */
    @SerializedName("text")
    val text: String? = null,

    /**
     * 图片列表
     */
    @SerializedName("base_images")
    val baseImages: List<ImageInfo>? = null
)
