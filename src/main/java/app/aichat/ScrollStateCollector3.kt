/*
 * Feeds every distinct scroll position of a ScrollState into a BoolStateCollector that updates two
 * boolean states in its mode 1.
 */
package app.aichat

import addstory.BoolStateCollector
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class ScrollStateCollector3(
    private val scrollState: ScrollState,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // collect suspends for as long as the effect scope lives, and snapshotFlow emits only when
        // the value changes.
        snapshotFlow { scrollState.value }
            .collect(BoolStateCollector(stateA, stateB, 1))
    }

    /**
     * Reads the same value that the flow block observes.
     */
    companion object {
        /** The value the collector's snapshotFlow reads. */
        @JvmStatic
        fun readScrollValue(scrollState: ScrollState): Int = scrollState.value
    }
}
