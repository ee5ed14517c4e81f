/*
 * Mirrors whether the list is scrolling into scrollingState. snapshotFlow reads isScrollInProgress
 * and emits only when it flips. The aliased collector receives each value. The alias avoids a
 * clash with this class's own name.
 */
package creator.album

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import app.aichat.ScrollStateCollector as StateUpdateCollector

class ScrollStateCollector(
    private val listState: LazyListState,
    private val scrollingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collection suspends until the calling coroutine is cancelled; the scope parameter is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { isScrolling(listState) }
            .collect(StateUpdateCollector(scrollingState, 2))
    }

    companion object {
        // 同步滚动状态到外部
        @JvmStatic
        fun isScrolling(state: LazyListState): Boolean =
            state.isScrollInProgress
    }
}
