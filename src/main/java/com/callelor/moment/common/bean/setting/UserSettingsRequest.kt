package com.callelor.moment.common.bean.setting

import com.google.gson.annotations.SerializedName

/** Body of PUT users/settings. */
data class UserSettingsRequest(
    @SerializedName("smart_recommend") val enableSmartRecommend: Boolean,
)
