package app.listeners

import androidx.compose.foundation.lazy.LazyListState

/** Readers of the settings list's state. */
object AccountSettingsNavigationArgs {
    /** Number of items now on screen. */
    @JvmStatic
    fun countVisibleItems(listState: LazyListState): Int = listState.layoutInfo.visibleItemsInfo.size
}
