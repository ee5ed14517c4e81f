package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Scrolls the question chat to its end: the last message, or the loading row after it while
 * [showLoadingRow] is set. An empty list without the row does nothing.
 */
internal suspend fun scrollToBottom(messages: List<*>, listState: LazyListState, showLoadingRow: State<Boolean>, animated: Boolean) {
    val targetIndex = messages.lastIndex + if (showLoadingRow.value) 1 else 0
    if (targetIndex < 0) return
    if (animated) listState.animateScrollToItem(targetIndex) else listState.scrollToItem(targetIndex)
}

/** Marks [messageId] as typed out; the typing id is cleared only when it is that message. */
internal fun finishTyping(finishedIds: MutableState<Set<String>>, typingId: MutableState<String?>, messageId: String) {
    finishedIds.value = finishedIds.value + messageId
    if (typingId.value == messageId) typingId.value = null
}
