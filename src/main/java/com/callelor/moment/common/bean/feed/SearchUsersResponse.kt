package com.callelor.moment.common.bean.feed

import com.callelor.moment.common.bean.user.BaseUserInfo
import com.google.gson.annotations.SerializedName

data class SearchUsersResponse(
    @SerializedName("users") val users: List<BaseUserInfo> = emptyList(),
    @SerializedName("total") val total: Int = 0,
)
