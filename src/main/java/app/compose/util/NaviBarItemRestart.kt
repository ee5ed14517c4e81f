@file:JvmName("NaviBarItemKt")

package app.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import nav.NavItem

/** Restart of [NaviBarItem] with its captured arguments; [iconTint] is the colour's packed value. */
fun restartNaviBarItem(navItem: NavItem, selected: Boolean, iconTint: Long, changed: Int, default: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = { NaviBarItem(navItem, selected, Color(iconTint.toULong())) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
