/*
 * Wraps a LazyListState scroll as a suspend lambda taking a CoroutineScope, so it can be launched
 * directly. The variant chooses between jumping back to the top and scrolling to index.
 */
package app.dubbing.voice

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ScrollToItemJob(
    val variant: Int,
    val listState: LazyListState,
    val index: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Always builds variant 1, the scroll to index.
     */
    constructor(listState: LazyListState, index: Int, completion: Continuation<*>?) : this(1, listState, index)

    override suspend fun invoke(scope: CoroutineScope) = scroll()

    // variant 0: jump back to the top when index > 0; otherwise scroll to index
    suspend fun scroll() {
        if (variant == 0) {
            if (index > 0) {
                listState.scrollToItem(0)
            }
        } else {
            listState.scrollToItem(index)
        }
    }
}
