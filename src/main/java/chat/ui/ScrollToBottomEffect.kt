/*
 * A suspend function object scrolls the chat list to its bottom through scrollToBottom. Kind 0
 * passes true and runs only when there are messages or the scroll flag is set. Every other kind
 * passes false and always runs. ScrollToBottomEffect2 builds one after casting the flag to
 * State<Boolean>.
 */
package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ScrollToBottomEffect(
    val kind: Int,
    val listState: LazyListState,
    val scrollFlag: State<Boolean>,
    val messages: List<Any?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Fixes kind at 0, so the guarded, true-flagged scroll is used.
     */
    constructor(messages: List<Any?>, scrollFlag: State<Boolean>, listState: LazyListState) :
        this(0, listState, scrollFlag, messages)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // With an empty list and the flag false, nothing scrolls.
                if (messages.isNotEmpty() || scrollFlag.value) {
                    scrollToBottom(messages, listState, scrollFlag, true)
                }
            }
            else -> scrollToBottom(messages, listState, scrollFlag, false)
        }
    }
}

/**
 * [ScrollToBottomEffect] under the name the chat's scroll callbacks build it by; [completion] is the
 * null continuation they pass and is not kept.
 */
@Suppress("FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ScrollToBottomEffect2(
    kind: Int,
    listState: LazyListState,
    scrollFlag: State<*>,
    messages: List<Any?>,
    completion: Continuation<*>?
): ScrollToBottomEffect = ScrollToBottomEffect(kind, listState, scrollFlag as State<Boolean>, messages)
