package app.brinonex

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * bottomContent may be null; it gets the items, list state, owner and modifier.
 */
data class BrinoNexBottomParams(
    val bottomHeight: Dp,
    val bottomContent: ((listData: List<BrinoNexItem>, listState:LazyListState, owner:StoryPlayerOwnerRef, modifier:Modifier) -> Unit)? = null,
)
