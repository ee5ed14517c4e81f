package app.navigation

import com.google.gson.annotations.SerializedName

/**
 * 导航配置数据结构
 */
data class NavigationConfigData(
    @SerializedName("scene") val scene: String? = null,
    @SerializedName("is_new_user") val isNewUser: Boolean? = null,
    @SerializedName("route") val route: String? = null
)
