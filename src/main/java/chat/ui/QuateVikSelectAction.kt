/*
 * Holds two click actions behind one Function0, selected by kind. Kind 0 launches a kind 1
 * ScrollToBottomEffect2 in the captured scope over the message list and list state. Any other kind
 * clears a boolean state, then passes onStyleClick and the item to onSelect inside a
 * StyleItemClick built with the value 2.
 */
package chat.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.quatevik.StyleItemClick
import com.callelor.moment.common.bean.zendario.QuateVikItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QuateVikSelectAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val messages = second as List<*>
                val listState = third as LazyListState
                val state = fourth as State<*>
                // The fourth slot is the State that ScrollToBottomEffect2 receives in the same
                // position where MessageTypingFinishListener passes canLoadMore.
                val scrollEffect = ScrollToBottomEffect2(1, listState, state, messages, null)
                scope.launch(block = scrollEffect as suspend CoroutineScope.() -> Unit)
            }

            else -> {
                (second as MutableState<Boolean>).value = false
                // The flag in second is cleared before onSelect runs, so the flag is already false
                // while the selection is handled.
                val onSelect = first as (StyleItemClick) -> Unit
                val onStyleClick = third as (QuateVikItem) -> Unit
                val item = fourth as QuateVikItem
                onSelect(StyleItemClick(onStyleClick, item, 2))
            }
        }
    }
}
