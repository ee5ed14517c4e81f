package nav

import androidx.annotation.DrawableRes
import androidx.navigation3.runtime.NavKey

/**
 * One bottom-bar tab: the key it opens, its icons (normal and selected), label and test tag.
 */
data class NavItem(
    val navKey: NavKey,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    val label: String,
    val testTag: String,
)
