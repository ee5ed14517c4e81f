package app.home2

import androidx.navigation3.runtime.NavKey
import nav.NavItem

/** A bottom-bar tab is selected when it opens the key now shown. */
fun isSelected(currentKey: NavKey?, item: NavItem): Boolean = item.navKey == currentKey
