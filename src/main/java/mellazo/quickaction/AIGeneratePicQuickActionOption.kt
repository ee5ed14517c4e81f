package mellazo.quickaction

import androidx.annotation.DrawableRes

/**
 * 快捷操作配置项
 */
data class AIGeneratePicQuickActionOption(
    /** 显示标题 */
    val title: String? = null,
    /** 图标 */
    @DrawableRes val iconRes: Int? = null,
    val iconUrl: String? = null
)
