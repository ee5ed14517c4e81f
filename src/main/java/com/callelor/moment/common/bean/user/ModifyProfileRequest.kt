package com.callelor.moment.common.bean.user

import com.google.gson.annotations.SerializedName

/**
 * 修改资料请求
 */
data class ModifyProfileRequest(
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null
)
