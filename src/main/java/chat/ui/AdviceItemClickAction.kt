/*
 * Turns a tap at an index in the advice row into a call to onItemClick with the payload and the
 * matching advice item. It then calls checkScrollToBottom with the shared list state and both flag
 * states.
 */
package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import aichat.checkScrollToBottom
import com.callelor.moment.common.bean.wss.AdviceItem
import kotlinx.coroutines.CoroutineScope

/**
 * Implements Function1<Int, Unit>, so an instance can be passed anywhere an (Int) -> Unit index
 * handler is expected.
 */
internal class AdviceItemClickAction(
    private val messages: List<AdviceItem>,
    private val onItemClick: ((String, AdviceItem) -> Unit)?,
    private val payload: String,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val stateHolder: MutableState<Boolean>,
    private val bottomState: MutableState<Boolean>
) : Function1<Int, Unit> {
    /** The form above under the names the chat's advice row passes its list, callback and states by. */
    constructor(
        scope: CoroutineScope,
        listState: LazyListState,
        advice: List<AdviceItem>,
        onAdviceClick: ((String, AdviceItem) -> Unit)?,
        feedbackPrimaryId: String,
        autoScrollState: MutableState<Boolean>,
        showButtonState: MutableState<Boolean>
    ) : this(advice, onAdviceClick, feedbackPrimaryId, scope, listState, autoScrollState, showButtonState)

    override fun invoke(index: Int) {
        // getOrNull gives null for a negative or out-of-range index, so index 3 on a two-item list
        // does nothing.
        val item = messages.getOrNull(index)
        if (item != null) {
            // A null onItemClick skips only the callback; the scroll check below still runs.
            onItemClick?.invoke(payload, item)
            // Runs only for a valid item, after onItemClick, always forced.
            checkScrollToBottom(
                scope = scope,
                listState = listState,
                isScrollingToBottom = stateHolder,
                isNearBottom = bottomState,
                force = true
            )
        }
    }
}
