package com.callelor.moment.home.page.zendario.customstyle.data

import com.google.gson.annotations.SerializedName

/** 创作者信息 */
data class CreatorInfo(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatar") val avatar: String? = null
)
