package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** [ScrollToBottomEffect] under the name the typing listener and the quick-reply click launch it by. */
typealias ScrollToBottomEffect2 = ScrollToBottomEffect

class ScrollToBottomEffect(
    val kind: Int,
    val listState: LazyListState,
    val scrollFlag: State<Boolean>,
    val messages: List<Any?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Selects kind 0, the conditional scroll.
     */
    constructor(messages: List<Any?>, scrollFlag: State<Boolean>, listState: LazyListState) :
        this(0, listState, scrollFlag, messages)

    /** The suspend-lambda form: the unused continuation slot last. */
    constructor(
        kind: Int,
        listState: LazyListState,
        scrollFlag: State<Boolean>,
        messages: List<Any?>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : this(kind, listState, scrollFlag, messages)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Skips only when the list is empty and the flag is false; other kinds always
                // scroll, passing false instead.
                if (messages.isNotEmpty() || scrollFlag.value) {
                    scrollToBottom(messages, listState, scrollFlag, true)
                }
            }
            else -> scrollToBottom(messages, listState, scrollFlag, false)
        }
    }
}
