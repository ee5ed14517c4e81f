/*
 * Hands each new scroll position to a BoolStateCollector built with the two boolean states and 0.
 */
package addstory

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

class ScrollValueObserver(
    private val scrollState: ScrollState,
    private val primaryState: MutableState<Boolean>,
    private val secondaryState: MutableState<Boolean>
) {

    suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits only when the read value changes, and collect suspends until the
        // calling coroutine is cancelled.
        snapshotFlow { scrollState.value }
            .collect(BoolStateCollector(primaryState, secondaryState, 0))
    }

    companion object {
        /** The value the observer's snapshotFlow reads. */
        @JvmStatic
        fun scrollValueOf(scrollState: ScrollState): Int = scrollState.value
    }

}
