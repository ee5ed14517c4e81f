package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * Description: 存储弹窗数据的响应类
 */
data class DraftCompletionPopUpResponse(
    @SerializedName("pop_ups")
    val popUps: List<DraftCompletionPopUp>? = null,
)
