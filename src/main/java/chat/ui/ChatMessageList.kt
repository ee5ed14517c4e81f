package chat.ui

import androidx.compose.foundation.lazy.LazyListState

/** Whether the message list has moved off its first item. */
fun isScrolledPastTop(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0

/** The message list's empty default action (ProviderDispatch kind 23). */
fun ignoreAction(): Any = Unit
