/*
 * Reacts to each value of a scroll-related flow in one of three ways chosen by kind, casting the
 * four untyped slots to what that kind needs. Kind 0 reads a triple of index and two booleans,
 * keeps a sticky flag, and may nudge the list and run a stored callback. Kind 1 turns an index
 * into hint states. Any other kind starts a coroutine for each incoming flow once a semaphore
 * permit is free.
 */
package app.aichat

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.main.BackgroundTaskLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class ScrollFlowCollector(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : FlowCollector<Any?> {
    /**
     * Places the states in the slots kind 1 reads: selectedIndex as the previous index, showHint
     * as show, hintShown as hint and hintVisible as visible.
     */
    constructor(
        hintShown: MutableState<Boolean>,
        selectedIndex: MutableIntState,
        showHint: MutableState<Boolean>,
        hintVisible: MutableState<Boolean>
    ) : this(1, selectedIndex, showHint, hintShown, hintVisible)

    /** The form above under the names the enrich card's scroll watcher passes its states by. */
    constructor(
        lastScrollValue: MutableIntState,
        isScrolledState: MutableState<Boolean>,
        visibleFlag: MutableState<Boolean>,
        hintState: MutableState<Boolean>
    ) : this(isScrolledState, lastScrollValue, visibleFlag, hintState)

    override suspend fun emit(value: Any?) {
        when (kind) {
            // The triple holds index, scrolling and can-scroll-forward, in that order; this branch
            // only ever sets the flag in third to true, so once an index above 0 is seen it stays
            // raised.
            0 -> {
                val t = value as Triple<*, *, *>
                val atBottom = third as MutableState<Boolean>
                val index = (t.first as Number).toInt()
                val isScrolling = t.second as Boolean
                val canScrollForward = t.third as Boolean
                if (index > 0) atBottom.value = true
                if (index <= 500 && atBottom.value && isScrolling && !canScrollForward) {
                    // At index 0 a 10-pixel animated scroll is launched so emit does not wait for
                    // it; the callback then runs for any index up to 500.
                    if (index == 0) (first as CoroutineScope).launch { (fourth as LazyListState).animateScrollBy(10f) }
                    (second as State<(() -> Unit)?>).value?.let { it() }
                }
            }
            1 -> {
                val idx = (value as Number).toInt()
                val show = second as MutableState<Boolean>
                val last = first as MutableIntState
                val hint = third as MutableState<Boolean>
                val visible = fourth as MutableState<Boolean>
                val hintBefore = hint.value
                hint.value = idx == 0
                // Show is raised only on the step into index 0 from a positive one: last 3, new 0
                // makes hint go false to true and sets show; last 0, new 0 leaves show as it was.
                if (!hintBefore && hint.value && last.intValue > 0) show.value = true
                if (!hint.value) {
                    visible.value = false
                    show.value = false
                }
                last.intValue = idx
            }
            else -> {
                val items = value as Flow<*>
                // If the job in first is cancelled, ensureActive throws CancellationException
                // before any permit is taken.
                val prevSlot = first as Job?
                if (prevSlot != null) prevSlot.ensureActive()
                val driver = second as Semaphore
                // Suspends while no permit is free, which caps how many incoming flows are handled
                // at once.
                driver.acquire()
                // Each incoming flow is handled in its own coroutine of the producer scope, which
                // gives its permit back when that flow ends.
                (third as ProducerScope<*>).launch(block = BackgroundTaskLambda(items, fourth as FlowCollector<Any?>, driver, 16))
            }
        }
    }
}
