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
) {
    /** The action under the names the picture card's bottom bar passes its icon, tint and enabled flag by. */
    constructor(
        key: String,
        title: String? = null,
        @DrawableRes icon: Int? = null,
        tint: Color,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) : this(key, title, icon, null, tint, enabled, null, onClick)
}
