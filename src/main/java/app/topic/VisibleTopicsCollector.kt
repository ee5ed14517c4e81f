/*
 * Handles both scroll signals of the topic list, chosen by mode. Mode 0 treats each value as the
 * near-end flag and may start a load. Mode 1 treats each value as visible indices and logs
 * exposures. Because topicListContentState is called on each value, the checks read the current
 * state.
 */
package app.topic

import app.analytics2.AppLogEventBuilder
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.text.isBlank
import kotlin.collections.getOrNull

/**
 * 收集列表滚动状态
 *
 * mode 0：当用户滚动到倒数 5 个 item 时自动触发加载更多
 * mode 1：上报可见话题的曝光事件（每个话题只上报一次）
 */
internal class VisibleTopicsCollector(
    private val mode: Int,
    private val visibleState: State<*>,
    private val viewModel: TopicViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                if (value as Boolean) {
                    if (topicListContentState(visibleState).hasMore
                        && !topicListContentState(visibleState).isLoadingMore
                        && !topicListContentState(visibleState).isLoading
                    ) {
                        // Launched in viewModelScope, so the load outlives the scroll collection.
                        // The checks above skip it when nothing more is left or a load is flagged
                        // as running.
                        viewModel.viewModelScope.launch { viewModel.topicLoadMore() }
                    }
                }
            }
            else -> {
                (value as List<Number>).forEach { number ->
                    val index = number.toInt()
                    // Indices beyond the current item list are skipped.
                    val topic = topicListContentItems(visibleState).getOrNull(index) ?: return@forEach
                    // add returns false when the id is already in reportedTopicIds, so each
                    // non-blank topic id is reported at most once.
                    if (topic.topicId.isBlank() || !viewModel.reportedTopicIds.add(topic.topicId)) return@forEach
                    AppLogEventBuilder.create("topic_show", "current_page", "topic")
                        .putString("topic_id", topic.topicId)
                        .putString("title", topic.title)
                        .putString("index", index.toString())
                        .reportAsync()
                }
            }
        }
    }
}
