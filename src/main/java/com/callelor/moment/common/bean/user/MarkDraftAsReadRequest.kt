package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * 标记草稿已读请求
 */
data class MarkDraftAsReadRequest(
    @SerializedName("project_id") val projectId: String  // 项目ID
)
