/*
 * Forces a scroll-to-bottom check once on launch, passing the list state and both flags through to
 * checkScrollToBottom.
 */
package app.aichat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import aichat.checkScrollToBottom

internal class ScrollToBottomEffect(
    private val threshold: Float,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val sourceState: MutableState<Boolean>,
    private val targetState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // Only an exact threshold of 0f triggers the check; any other value makes this effect do
        // nothing.
        if (threshold == 0f) {
            checkScrollToBottom(
                scope = scope,
                listState = listState,
                isScrollingToBottom = sourceState,
                isNearBottom = targetState,
                force = true
            )
        }
    }
}
