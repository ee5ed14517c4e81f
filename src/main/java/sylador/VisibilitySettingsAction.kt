/*
 * Supplies the visibility-settings tab item, with a fixed name and the settings icon; asking
 * whether it is selected runs the supplied callback.
 */
package sylador

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.search.ShareCallback
import app.tabs2.TabItem
import com.callelor.moment.home.HomeDrawableIds
import theme.AppTheme

/**
 * 作品权限 Action。
 *
 * 点击时执行 [onAction]。
 */
class VisibilitySettingsAction(
    private val onAction: () -> Unit = {},
) : TabItem {

    override fun getName(): String = ACTION_NAME

    override fun getValue(): Any = HomeDrawableIds.icon_setting

    val imageTintColor: Color
        @Composable get() = AppTheme.colors().imageTint

    // The disabled tint equals the normal tint, both read from the current theme during
    // composition.
    val disableImageTintColor: Color?
        @Composable get() = imageTintColor

    override fun isEnable(): Boolean = true

    override fun isExpanded(): Boolean = true

    // Each call runs onAction and then reports false, so the item is never shown as selected and
    // the callback runs once per query.
    override fun isSelected(): Boolean { onAction(); return false }

    override fun isLoading(): Boolean = true

    // No share callback is kept, so binding has no effect here.
    override fun bind(callback: ShareCallback) {
    }

    override fun getBadgeCount(): Int? = HomeDrawableIds.icon_setting

    companion object {
        private const val ACTION_NAME = "作品权限"

        /** The default action, which does nothing. */
        @JvmStatic fun defaultAction(): Any = Unit
    }

}
