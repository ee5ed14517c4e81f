package com.callelor.moment.common.bean.setting

import com.callelor.moment.common.bean.user.ProfileBannerData
import com.google.gson.annotations.SerializedName

/**
 * Answer of GET users/settings: the personalised recommendation switch and the banners of the
 * profile and creation pages.
 */
data class UserSettingsData(
    @SerializedName("smart_recommend") val smartRecommend: Boolean? = null,
    @SerializedName("profile_banner") val profileBanner: ProfileBannerData? = null,
    @SerializedName("creation_banner") val creationBanner: ProfileBannerData? = null,
)
