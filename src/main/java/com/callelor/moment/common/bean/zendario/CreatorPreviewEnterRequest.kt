package com.callelor.moment.common.bean.zendario

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 预览进入请求参数
 * @param projectId 专题id
 * @param creatorEntrance 入口
 * @param enterCreatorId 入口ID
 */
@StabilityInferred(parameters = 1)
data class CreatorPreviewEnterRequest (
    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("creator_entrance")
    val creatorEntrance: String,
    @SerializedName("enter_creator_id")
    val enterCreatorId: String
)
