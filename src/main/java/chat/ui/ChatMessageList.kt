package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import app.chat.message.Labeled

/** Whether the message list has moved off its first item. */
fun isScrolledPastTop(listState: LazyListState): Boolean =
    listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0

/** The message list's empty default action (ProviderDispatch kind 23). */
fun ignoreAction(): Any = Unit

/** The message list's empty default list callback (DispatchFunction variant 1). */
fun ignoreMessageList(messages: List<*>): Any = Unit

/** A message row's list key. */
fun getItemKey(item: Labeled): Any = item.label()

/** A message row's content type. */
fun getItemType(item: Labeled): Any = item::class
