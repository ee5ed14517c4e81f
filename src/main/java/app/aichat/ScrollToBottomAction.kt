/*
 * Wraps a scope, a list state and two boolean states as a no-argument function, so a scroll check
 * can be handed over as a callback and run later.
 */
package app.aichat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import aichat.checkScrollToBottom

/**
 * Every branch of invoke passes the same scope, list and two states to checkScrollToBottom,
 * whatever kind holds.
 */
class ScrollToBottomAction(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val visibleState: MutableState<Boolean>,
    private val flagState: MutableState<Boolean>,
    private val kind: Int
) : Function0<Unit> {
    /** The form above under the names the chat rows pass their scroll states by. */
    constructor(
        kind: Int,
        scope: CoroutineScope,
        listState: LazyListState,
        autoScrollState: MutableState<Boolean>,
        showButtonState: MutableState<Boolean>
    ) : this(scope, listState, autoScrollState, showButtonState, kind)

    /**
     * The secondary constructor's autoScrollState arrives here as visibleState and showButtonState
     * as flagState, so both forms reach checkScrollToBottom in the same order.
     */
    override fun invoke() {
        when (kind) {
            0 -> checkScrollToBottom(scope, listState, visibleState, flagState)
            1 -> checkScrollToBottom(scope, listState, visibleState, flagState)
            else -> checkScrollToBottom(scope, listState, visibleState, flagState)
        }
    }
}
