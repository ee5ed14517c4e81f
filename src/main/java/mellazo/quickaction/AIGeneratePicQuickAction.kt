package mellazo.quickaction

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * UI层快捷操作项
 */
data class AIGeneratePicQuickAction(
    /** 唯一标识 */
    val key: String,
    /** 显示标题 */
    val title: String? = null,
    /** 图标 */
    @DrawableRes val iconRes: Int? = null,
    val iconUrl: String? = null,
    /** 图标着色 */
    val iconTint: Color,
    /** 是否启用 */
    val displayEnabled: Boolean = true,
    /** UI测试标签 */
    val testTag: String? = null,
    /** 点击回调 */
    val onClick: () -> Unit
)
