/*
 * Finishes the typing animation for a message through finishTyping, then launches a kind 2
 * ScrollToBottomEffect2 in the given scope. It shares its pendingMessages and animeText states
 * with FriendsSideEffectTask branch 0.
 */
package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MessageTypingFinishListener(
    val scope: CoroutineScope,
    val pendingMessages: MutableState<Set<String>>,
    val animeText: MutableState<String?>,
    val messages: List<*>,
    val listState: LazyListState,
    val canLoadMore: State<Boolean>
) : Function1<String, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(messageId: String) {
        // Typing is finished before the scroll is launched, so the message is already out of
        // animeText when scrolling starts.
        finishTyping(pendingMessages, animeText, messageId)
        val scrollEffect = ScrollToBottomEffect2(2, listState, canLoadMore, messages, null)
        scope.launch(block = scrollEffect as suspend CoroutineScope.() -> Unit)
    }
}
