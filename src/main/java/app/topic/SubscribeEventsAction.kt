/*
 * Starts collecting QuateVikSource.eventFlow in the view model's scope, routing events through the
 * filter into the story-removal collector until that scope is cancelled.
 */
package app.topic

import androidx.lifecycle.viewModelScope
import app.flow.QuateVikSource
import kotlinx.coroutines.launch

/**
 * 订阅事件（拆分自 init 块）
 */
internal class SubscribeEventsAction(
    private val viewModel: TopicCardViewModel
) {
    /** 执行订阅 */
    fun execute() {
        // 监听 StoryReportEvent 事件
        // 举报后需要实时更新，从列表中移除被举报的故事
        viewModel.viewModelScope.launch {
            QuateVikSource.eventFlow()
                .collect(EventFilterCollector(StoryReportedCollector(viewModel)))
        }
    }
}
