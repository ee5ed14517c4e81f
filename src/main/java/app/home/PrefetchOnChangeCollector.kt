/*
 * Each storiesState emission triggers a prefetch around the selected index, but only when the list
 * size differs from the last recorded size.
 */
package app.home

import app.brinonex.BrinoNexItem
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import logging.AppLogger

/**
 * 监听 [storiesState] 变化，触发预加载（由 [ObserveStoryChangesLambda] 启动协程后持续执行）。
 */
internal class PrefetchOnChangeCollector(
    private val viewModel: HomeFeedViewModel,
    private val lastSize: Ref.IntRef,
) : FlowCollector<List<BrinoNexItem>> {
    override suspend fun emit(value: List<BrinoNexItem>) {
        val list = value
        val currentIndex: Int = viewModel.curSelectedIndex
        // Example: lastSize starts at 0, a 10-item list with index 2 prefetches, a reordered
        // 10-item list does not, and a 15-item list does. A negative index skips the prefetch but
        // still records the size.
        if (currentIndex >= 0 && list.size != lastSize.element) {
            AppLogger.d(
                "HomeViewModel",
                "observeDataChangesForPrefetch: 故事列表变化，触发预加载 currentIndex=$currentIndex, storiesSize=${list.size}"
            )
            viewModel.preFetchStoryResHelper.prefetch(
                currentIndex = currentIndex,
                storiesState = list
            )
        }
        lastSize.element = list.size
    }
}
