package chat.ui

import androidx.compose.foundation.lazy.LazyListState

/** Whether the message list has moved off its first item. */
fun isScrolledPastTop(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0
