/*
 * Triggers a prefetch around the selected index whenever an emitted story list differs in size
 * from the previous emission, tracked in the shared counter.
 */
package app.friends

import logging.AppLogger
import app.brinonex.BrinoNexItem
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class PreFetchCollector(
    private val viewModel: FriendsViewModel,
    private val lastSize: Ref.IntRef
) : FlowCollector<List<BrinoNexItem>> {
    override suspend fun emit(value: List<BrinoNexItem>) {
        val currentIndex = viewModel.curSelectedIndex
        if (currentIndex >= 0 && value.size != lastSize.element) {
            AppLogger.info(
                "FriendsViewModel",
                "故事列表变化，触发预加载 currentIndex=$currentIndex, storiesSize=${value.size}"
            )
            viewModel.preFetchStoryResHelper.preFetch(currentIndex, value)
        }
        // Recorded even when no index is selected, so a later emission with the same size will not
        // trigger a prefetch.
        lastSize.element = value.size
    }
}
