/*
 * Triggers a story prefetch for the current page whenever an emitted item list's size differs from
 * the last size seen, which is kept in a caller-owned IntRef.
 */
package app.storylist

import app.brinonex.BrinoNexItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

class PrefetchOnSizeChange(val model: StoryListViewModel, val lastSizeRef: Ref.IntRef) : FlowCollector<List<BrinoNexItem>> {
    override suspend fun emit(value: List<BrinoNexItem>) {
        // 故事列表条数变化时，按当前页重新触发预加载
        val currentIndex = model.currentPageIndex
        // A negative page index skips prefetch. The IntRef starts at 0, so the first non-empty
        // list triggers a prefetch.
        if (currentIndex >= 0 && value.size != lastSizeRef.element) {
            Logger2.logI(
                "observeDataChangesForPrefetch: 故事列表变化，触发预加载 " +
                        "currentIndex=$currentIndex, storiesSize=${value.size}",
                "UserFeedViewModel"
            )
            model.storyLoader.prefetch(currentIndex, value)
        }
        // Stored even when prefetch is skipped, so the next emission compares against this size.
        lastSizeRef.element = value.size
    }
}
