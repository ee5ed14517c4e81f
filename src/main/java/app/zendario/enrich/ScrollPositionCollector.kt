/*
 * Watches a `ScrollState` offset through `snapshotFlow` and hands each changed value to a
 * `ScrollFlowCollector`, which updates the four shared states. `invoke` suspends for as long as
 * the calling coroutine lives, because the snapshot flow never completes on its own.
 */
package app.zendario.enrich

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.CoroutineScope

import app.aichat.ScrollFlowCollector

internal class ScrollPositionCollector(
    private val scrollState: ScrollState,
    private val isScrolledState: MutableState<Boolean>,
    private val lastScrollValue: MutableIntState,
    private val visibleFlag: MutableState<Boolean>,
    private val hintState: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        snapshotFlow { readScrollValue(scrollState) }
            .collect(
                ScrollFlowCollector(
                    isScrolledState = isScrolledState,
                    lastScrollValue = lastScrollValue,
                    visibleFlag = visibleFlag,
                    hintState = hintState,
                )
            )
    }

    companion object {
        /**
         * Reading `value` inside the `snapshotFlow` block records a snapshot read, so every scroll
         * offset change triggers a new emission.
         */
        @JvmStatic
        fun readScrollValue(scrollState: ScrollState): Int {
            return scrollState.value
        }
    }
}
